/*
 * Converts SaveLogTemplateRequest to and from six elements: required name, logType and fields,
 * then optional sourceImageUrl, setAsDefault and locked. serialize always writes the first three.
 * It writes each optional element unless it holds its skipped value (null, true and false
 * respectively) and n(descriptor) returns false. deserialize reads elements by index in any order,
 * keeps one local and one mask bit per element, and passes the mask and all six values to the
 * constructor. The fields list uses the serializer at index 2 of
 * SaveLogTemplateRequest.childSerializers(), fetched once per call.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

object SaveLogTemplateRequestSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<app.model.SaveLogTemplateRequest> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.SaveLogTemplateRequest", this, 6).apply {
            k("name", false)
            k("logType", false)
            k("fields", false)
            k("sourceImageUrl", true)
            k("setAsDefault", true)
            // The first three entries carry a false flag, matching their unconditional writes in
            // serialize; the last three carry true, matching their conditional writes.
            k("locked", true)
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: app.model.SaveLogTemplateRequest) {
        val output = encoder.c(descriptor)
        val serializers = app.model.SaveLogTemplateRequest.childSerializers()
        val name = value.name
        val locked = value.locked
        val setAsDefault = value.setAsDefault
        val sourceImageUrl = value.sourceImageUrl
        output.v(descriptor, 0, name)
        output.v(descriptor, 1, value.logType)
        // fields is encoded even when it is empty, because element 2 has no skip check.
        output.r(descriptor, 2, serializers[2], value.fields)
        if (output.n(descriptor) || sourceImageUrl != null) output.o(
            descriptor,
            3,
            kotlinx.serialization.internal.StringSerializer,
            value.sourceImageUrl
        )
        // setAsDefault defaults to true, locked to false
        if (output.n(descriptor) || !setAsDefault) output.x(
            descriptor,
            4,
            value.setAsDefault
        )
        // locked is written only when true. A request with setAsDefault = true and locked = false
        // therefore writes just elements 0 to 2, plus sourceImageUrl if it is set.
        if (output.n(descriptor) || locked) output.x(
            descriptor,
            5,
            value.locked
        )
        output.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): app.model.SaveLogTemplateRequest {
        // bitField0 records which elements were present in the input
        var bitField0 = 0
        val input = decoder.c(descriptor)
        var index: Int
        val serializers = app.model.SaveLogTemplateRequest.childSerializers()
        var flag = true
        var name_: String? = null
        var logType_: String? = null
        var fields_: List<app.model.LogTemplateField>? = null
        var sourceImageUrl_: String? = null
        var locked_ = false
        // Both booleans start as false and keep that value when their element is absent from the
        // input.
        var setAsDefault_ = false
        
          while (flag) {
            index = input.j(descriptor)
            when (index) {
              -1 -> {flag = false}
              0    -> {
                    name_ = input.y(descriptor, 0)
                    bitField0 = bitField0 or 1
                }
              1    -> {
                    logType_ = input.y(descriptor, 1)
                    // Each bit is 1 shl position: name 1, logType 2, fields 4, sourceImageUrl 8,
                    // setAsDefault 16 and locked 32. Input with the three required elements and
                    // locked gives 7 or 32 = 39.
                    bitField0 = bitField0 or (1 shl 1)
                }
              2    -> {
                    fields_ = input.s(
                        descriptor,
                        2,
                        serializers[2],
                        fields_
                    ) as List<app.model.LogTemplateField>?
                    bitField0 = bitField0 or (1 shl 2)
                }
              3 -> {
                    sourceImageUrl_ = input.r(
                        descriptor,
                        3,
                        kotlinx.serialization.internal.StringSerializer,
                        sourceImageUrl_
                    )  as String?
                    bitField0 = bitField0 or (1 shl 3)
                }
              4    -> {
                    setAsDefault_ = input.k(descriptor, 4)
                    bitField0 = bitField0 or (1 shl 4)
                }
              5    -> {
                    locked_ = input.k(descriptor, 5)
                    bitField0 = bitField0 or (1 shl 5)
                }
              else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
          }
          input.a(descriptor)
          // The mask comes first, then all six values in descriptor order. A missing required
          // element still arrives as null, with its bit clear.
          return app.model.SaveLogTemplateRequest(
            bitField0,
            name_,
            logType_,
            fields_,
            sourceImageUrl_,
            setAsDefault_,
            locked_
          )
            
    }

    /**
     * Lists the element serializers by position: fields reuses index 2 from
     * SaveLogTemplateRequest.childSerializers(), and every other element uses plain
     * StringSerializer or BooleanSerializer.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = app.model.SaveLogTemplateRequest.childSerializers()
        return arrayOf(kotlinx.serialization.internal.StringSerializer,
            kotlinx.serialization.internal.StringSerializer,
            serializers[2],
            m3.c_2.a0(
            kotlinx.serialization.internal.StringSerializer
        ),
            kotlinx.serialization.internal.BooleanSerializer,
            kotlinx.serialization.internal.BooleanSerializer)
    }
}
