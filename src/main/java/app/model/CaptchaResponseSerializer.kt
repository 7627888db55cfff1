/*
 * Converts CaptchaResponse to and from a two-field structure by hand, implementing
 * kotlinx.serialization's GeneratedSerializer. Both sessionId and svg are required strings.
 * Serialize writes them in index order. Deserialize reads elements in whatever order the decoder
 * reports, records each one in a bit mask, and fails if either is absent. The file-level
 * suppression lets the code use library internals such as throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CaptchaResponseSerializer : GeneratedSerializer<CaptchaResponse> {
    /**
     * Element indices 0 and 1 here must match the indices used in serialize, deserialize and
     * childSerializers; false marks each element as required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.CaptchaResponse", this, 2).apply {
        addElement("sessionId", false)
        addElement("svg", false)
    }

    override fun serialize(encoder: Encoder, value: CaptchaResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.sessionId)
        composite.encodeStringElement(descriptor, 1, value.svg)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun deserialize(decoder: Decoder): CaptchaResponse {
        val composite = decoder.beginStructure(descriptor)
        var v0 = ""
        var v1 = ""
        // Bit 1 marks sessionId and bit 2 marks svg; for input with only sessionId, mask ends at
        // 1, and 1 and 3 is 1, not 3, so decoding throws.
        var mask = 0
        var done = false
        while (!done) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                0 -> { v0 = composite.decodeStringElement(descriptor, 0); mask = mask or 1 }
                1 -> { v1 = composite.decodeStringElement(descriptor, 1); mask = mask or 2 }
                DECODE_DONE -> done = true
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Both elements are required
        if ((mask and 3) != 3) {
            throwMissingFieldException(mask, 3, descriptor)
        }
        return CaptchaResponse(v0, v1)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf<KSerializer<*>>(stringSerializer, stringSerializer)
    }
}
