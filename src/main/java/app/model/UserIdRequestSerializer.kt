/*
 * Declares a request body holding one required userId and a hand-written serializer that always
 * writes it and rejects input that lacks it. Decoding records in a one-bit flag whether the key
 * was read, and checks that flag after the input ends.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/** 只携带用户 ID 的请求体 */
@Serializable(with = UserIdRequestSerializer::class)
data class UserIdRequest(val userId: String)

/**
 * The opt-in is needed for the library-internal throwMissingFieldException.
 */
@OptIn(InternalSerializationApi::class)
object UserIdRequestSerializer : KSerializer<UserIdRequest> {
    override val descriptor = buildClassSerialDescriptor("com.elvaria.shared.model.UserIdRequest") {
        element("userId", String.serializer().descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: UserIdRequest) =
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.userId)
        }

    override fun deserialize(decoder: Decoder): UserIdRequest =
        decoder.decodeStructure(descriptor) {
            // This is only a placeholder; when the key was not read, the flag check below throws
            // before construction.
            var userId = ""
            var seen = 0
            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        userId = decodeStringElement(descriptor, 0)
                        // Plain assignment is enough with a single required bit, and a repeated
                        // key keeps the last value read.
                        seen = 1
                    }
                    else -> throw UnknownFieldException(idx)
                }
            }
            // userId 为必填字段
            if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
            // Example: {} leaves seen at 0, so the check throws a missing-field error naming
            // userId and this line is not reached.
            UserIdRequest(userId)
        }
}
