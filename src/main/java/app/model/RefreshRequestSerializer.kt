/*
 * Serializer for RefreshRequest with one required string element, refreshToken, at index 0.
 * Encoding always writes the token. Decoding records whether the token was read and throws a
 * missing-field exception when it was not.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object RefreshRequestSerializer : GeneratedSerializer<RefreshRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.RefreshRequest", this, 1).apply {
        // The false flag marks the element required, which the seen check in deserialize enforces.
        addElement("refreshToken", false)
    }
    override fun serialize(encoder: Encoder, value: RefreshRequest) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.refreshToken)
        output.endStructure(desc)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
    override fun deserialize(decoder: Decoder): RefreshRequest {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var refreshToken = ""
        // seen is a bit mask with bit 0 set once refreshToken is read; the required mask is 1, so
        // a payload without the key fails even though refreshToken already holds an initial value.
        var seen = 0
        var loop = true
        while (loop) {
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> loop = false
                0 -> {
                    // A repeated key overwrites the token.
                    refreshToken = input.decodeStringElement(desc, 0)
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // refreshToken is a required field
        if (seen != 1) throwMissingFieldException(seen, 1, desc)
        return RefreshRequest(refreshToken)
    }
}
