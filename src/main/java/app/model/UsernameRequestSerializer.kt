/*
 * Serializer for UsernameRequest, a structure with a single required string, username. Decoding
 * reads until DECODE_DONE and throws MissingFieldException if the key never appeared. Encoding
 * always writes the field.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UsernameRequestSerializer : KSerializer<UsernameRequest> {
    /**
     * This non-optional element sits at index 0, and the when branch and the encode call use the
     * same index.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.UsernameRequest") {
        element("username", String.serializer().descriptor, isOptional = false)
    }

    override fun deserialize(decoder: Decoder): UsernameRequest {
        val dec = decoder.beginStructure(descriptor)
        var username: String? = null
        // For example, {"username":"a"} decodes to username "a", while {} leaves the value null so
        // the elvis below throws, naming username.
        while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // A second username key replaces the first. Any index other than 0 raises
                // UnknownFieldException.
                0 -> username = dec.decodeStringElement(descriptor, 0)
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // username 为必填字段，缺失时报错
        return UsernameRequest(username = username ?: throw MissingFieldException("username", descriptor.serialName))
    }

    override fun serialize(encoder: Encoder, value: UsernameRequest) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.username)
        enc.endStructure(descriptor)
    }
}
