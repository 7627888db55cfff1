/*
 * Maps an AiHistoryPermanentSkip to and from a two-element structure: a required string id and an
 * optional, nullable string reason. serialize writes id first and writes reason only under a
 * condition. deserialize reads elements by index in whatever order the input gives them. Both
 * methods share the descriptor, so its positions 0 and 1 must stay in step with the indexes used
 * in each method.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

object AiHistoryPermanentSkipSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<app.model.AiHistoryPermanentSkip> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AiHistoryPermanentSkip", this, 2).apply {
            k("id", false)
            k("reason", true)
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: app.model.AiHistoryPermanentSkip) {
        val output = encoder.c(descriptor)
        val id = value.id
        val reason = value.reason
        output.v(descriptor, 0, id)
        // reason is left out when it is null, unless n(descriptor) returns true; id at index 0 is
        // always written.
        if (output.n(descriptor) || reason != null) output.o(
            descriptor,
            1,
            kotlinx.serialization.internal.StringSerializer,
            value.reason
        )
        output.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): app.model.AiHistoryPermanentSkip {
        // bitField0 records which elements were present in the input
        var bitField0 = 0
        val input = decoder.c(descriptor)
        var index: Int
        var flag = true
        var id_: String? = null
        var reason_: String? = null
        while (flag) {
          index = input.j(descriptor)
          when (index) {
            -1 -> {flag = false}
            0    -> {
                  id_ = input.y(descriptor, 0)
                  // A repeated element 0 overwrites id_ and sets bit 1 again, so the mask stays 1.
                  bitField0 = bitField0 or 1
              }
            1 -> {
                  reason_ = input.r(
                      descriptor,
                      1,
                      kotlinx.serialization.internal.StringSerializer,
                      reason_
                  )  as String?
                  bitField0 = bitField0 or 2
              }
            else -> throw kotlinx.serialization.UnknownFieldException(index)
          }
        }
        input.a(descriptor)
        // If the id element is missing, id_ still reaches the constructor as null, with bit 1
        // clear. Input with only id gives a mask of 1; input with both elements gives 3.
        return app.model.AiHistoryPermanentSkip(
          id_, bitField0, reason_
        )
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(kotlinx.serialization.internal.StringSerializer,
            m3.c_2.a0(
            kotlinx.serialization.internal.StringSerializer))
}
