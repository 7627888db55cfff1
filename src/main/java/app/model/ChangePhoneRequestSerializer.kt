/*
 * Reads and writes a ChangePhoneRequest as two required strings: newPhone at index 0 and code at
 * index 1. serialize always writes both, in that order. deserialize accepts them in whatever order
 * the decoder reports and sets bit 1 for newPhone and bit 2 for code. Unknown indices throw
 * UnknownFieldException.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException

object ChangePhoneRequestSerializer : GeneratedSerializer<ChangePhoneRequest> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ChangePhoneRequest", this, 2).apply {
    addElement("newPhone", false)
    addElement("code", false)
}

override fun serialize(encoder: Encoder, value: ChangePhoneRequest) {
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.newPhone)
    output.encodeStringElement(descriptor, 1, value.code)
    output.endStructure(descriptor)
}

override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

override fun deserialize(decoder: Decoder): ChangePhoneRequest {
    val input = decoder.beginStructure(descriptor)
    var newPhone: String? = null
    var code: String? = null
    var bitMask = 0
    var decoding = true
    while (decoding) {
        // Each index is the position given to addElement above, and -1 means the decoder has no
        // more elements.
        when (val index = input.decodeElementIndex(descriptor)) {
            -1 -> decoding = false
            0 -> {
                newPhone = input.decodeStringElement(descriptor, 0)
                // Or-ing keeps bits that are already set, so a repeated element overwrites the
                // value without clearing the other bit.
                bitMask = bitMask or 1
            }
            1 -> {
                code = input.decodeStringElement(descriptor, 1)
                bitMask = bitMask or 2
            }
            else -> throw UnknownFieldException(index)
        }
    }
    input.endStructure(descriptor)
    // The mask is checked before the call. A field that was never read raises a missing field
    // error.
    if (bitMask != 3) throwMissingFieldException(bitMask, 3, descriptor)
    // Both !! succeed because the mask check above proves each variable was assigned; for example,
    // a mask of 1 (only newPhone read) never reaches this line.
    return ChangePhoneRequest(newPhone!!, code!!)
}
}
