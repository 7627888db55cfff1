/*
 * Serializes SmsLoginRequest as a two-element structure of phone and code, both required strings
 * at indices 0 and 1. serialize always writes both elements. deserialize accepts them in either
 * order and rebuilds the request once the structure ends.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object SmsLoginRequestSerializer : KSerializer<SmsLoginRequest> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.SmsLoginRequest") {
            element("phone", String.serializer().descriptor, isOptional = false)
            element("code", String.serializer().descriptor, isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: SmsLoginRequest) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.phone)
            encodeStringElement(descriptor, 1, value.code)
        }
    }

    override fun deserialize(decoder: Decoder): SmsLoginRequest {
        var phone: String? = null
        var code: String? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                // A repeated element overwrites the earlier value; any index other than 0 or 1
                // throws SerializationException.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> phone = decodeStringElement(descriptor, 0)
                    1 -> code = decodeStringElement(descriptor, 1)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // If phone or code never arrived, requireNotNull throws IllegalArgumentException instead
        // of building a request with a missing value.
        return SmsLoginRequest(
            phone = requireNotNull(phone),
            code = requireNotNull(code),
        )
    }
}
