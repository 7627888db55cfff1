/*
 * Converts OrdersResponse to and from a single optional element that holds the orders list.
 * serialize and deserialize both take the list serializer from index 0 of
 * OrdersResponse.childSerializers(), so that array decides how each Order is encoded;
 * childSerializers here reports the same entry. deserialize records in bitField0 whether the
 * element appeared and passes the mask to the constructor along with a list that may be null.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

object OrdersResponseSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<app.model.OrdersResponse> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.OrdersResponse", this, 1).apply {
            k("orders", true)
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: app.model.OrdersResponse) {
        val orders = value.orders
        val output = encoder.c(descriptor)
        val serializers = app.model.OrdersResponse.childSerializers()
        // The list is written when n(descriptor) is true or when it is not equal to mc.EmptyList;
        // otherwise element 0 is left out.
        if (output.n(descriptor) || orders != mc.EmptyList) output.r(
            descriptor,
            0,
            serializers[0],
            value.orders
        )
        output.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): app.model.OrdersResponse {
        // bitField0 records which elements were present in the input
        var bitField0 = 0
        val input = decoder.c(descriptor)
        var index: Int
        val serializers = app.model.OrdersResponse.childSerializers()
        var flag = true
        var orders_: List<app.model.Order>? = null
        while (flag) {
          index = input.j(descriptor)
          when (index) {
            -1 -> {flag = false}
            0    -> {
                  // orders_ is passed back into s, so a repeated orders element reaches the read
                  // with the earlier list. The mask is 1 whenever the element appeared at all.
                  orders_ = input.s(
                      descriptor,
                      0,
                      serializers[0],
                      orders_
                  ) as List<app.model.Order>?
                  bitField0 = bitField0 or 1
              }
            else -> throw kotlinx.serialization.UnknownFieldException(index)
          }
        }
        input.a(descriptor)
        return app.model.OrdersResponse(
          bitField0, orders_
        )
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(app.model.OrdersResponse.childSerializers()[0])
}
