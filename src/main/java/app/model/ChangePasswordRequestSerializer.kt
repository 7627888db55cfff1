/*
 * Serializes a ChangePasswordRequest as a structure of two required strings, oldPassword at index
 * 0 and newPassword at index 1. The descriptor fixes those indices, and serialize, deserialize and
 * childSerializers must list the elements in that same order. Decoding accepts the elements in
 * whatever order the format yields them and tracks which arrived in a bit mask. If either element
 * is missing, it fails before building the object.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ChangePasswordRequestSerializer : GeneratedSerializer<ChangePasswordRequest> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.elvaria.shared.model.ChangePasswordRequest") {
        element("oldPassword", serialDescriptor<String>())
        element("newPassword", serialDescriptor<String>())
    }

    override fun serialize(encoder: Encoder, value: ChangePasswordRequest) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.oldPassword)
        encodeStringElement(descriptor, 1, value.newPassword)
    }

    override fun deserialize(decoder: Decoder): ChangePasswordRequest = decoder.decodeStructure(descriptor) {
        // Bit 0 marks oldPassword and bit 1 marks newPassword; the mask only grows, so a repeated
        // field keeps its last value without changing the mask.
        var seen = 0
        var oldPassword: String? = null
        var newPassword: String? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    oldPassword = decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    newPassword = decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                // DECODE_DONE ends the structure; any index other than 0 or 1 is rejected as
                // unknown.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        // Both fields are required.
        if ((seen and 3) != 3) {
            // Example: only newPassword sent gives seen = 2, and 2 and 3 is 2, not 3, so this
            // throws naming the missing element and the !! below runs only after both were read.
            throwMissingFieldException(seen, 3, descriptor)
        }
        ChangePasswordRequest(
            oldPassword = oldPassword!!,
            newPassword = newPassword!!,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer(), String.serializer())
}
