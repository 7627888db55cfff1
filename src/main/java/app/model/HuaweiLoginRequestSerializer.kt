/*
 * Converts the login request, whose single required element is the authorization code, to and from
 * a serialized form. Encoding writes element 0 with no null or default check. Decoding accepts
 * only index 0 or the end marker -1, and it rejects input that lacks the element.
 */
package app.model

object HuaweiLoginRequestSerializer : kotlinx.serialization.internal.GeneratedSerializer<HuaweiLoginRequest> {
    /**
     * The descriptor has one element at index 0, and a, c and d all refer to it by that index.
     */
    private val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.HuaweiLoginRequest", this, 1).also { descriptor ->
        descriptor.k("authorizationCode", false)
    }

    override fun a(encoder: kotlinx.serialization.encoding.Encoder, value: HuaweiLoginRequest) {
        val serialDesc = descriptor
        val compositeOutput: kotlinx.serialization.encoding.CompositeEncoder = encoder.c(serialDesc)
        // authorizationCode is a non-null String, so it is written on every call, unlike the
        // optional elements in the other serializers.
        compositeOutput.v(serialDesc, 0, value.authorizationCode)
        compositeOutput.a(serialDesc)
    }

    override fun b(): Array<kotlinx.serialization.KSerializer<*>> {
        return kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
    }

    /**
     * If authorizationCode is missing, string stays null and bit 0 stays clear, and decoding
     * fails with a SerializationException.
     */
    override fun c(decoder: kotlinx.serialization.encoding.Decoder): HuaweiLoginRequest {
        val serialDesc = descriptor
        val compositeInput: kotlinx.serialization.encoding.CompositeDecoder = decoder.c(serialDesc)
        var bitMask0 = 0
        var string: String? = null
        var decodeThisElementIndex: Int
        var running = true

        while (running) {
            decodeThisElementIndex = compositeInput.j(serialDesc)
            when (decodeThisElementIndex) {
                -1 -> {
                    running = false
                }
                0 -> {
                    string = compositeInput.y(serialDesc, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                else -> {
                    // Any index other than 0 or -1 throws the result of fe.s_2, so an unexpected
                    // element ends decoding instead of being skipped.
                    throw fe.s_2(decodeThisElementIndex)
                }
            }
        }
        compositeInput.a(serialDesc)
        return HuaweiLoginRequest(string ?: throw kotlinx.serialization.SerializationException("Field 'authorizationCode' is required for type with serial name 'com.elvaria.shared.model.HuaweiLoginRequest', but it was missing"))
    }

    override fun d(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf<kotlinx.serialization.KSerializer<*>>(kotlinx.serialization.internal.StringSerializer)
    }

    override fun e(): kotlinx.serialization.descriptors.SerialDescriptor {
        return descriptor
    }
}
