/*
 * Serializer for LoginSmsVerifyRequest, a structure of two required strings, userId and code.
 * Decoding reads fields by index in any order, then raises a single MissingFieldException naming
 * every absent field before it constructs the request. Encoding always writes both fields in index
 * order.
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

object LoginSmsVerifyRequestSerializer : KSerializer<LoginSmsVerifyRequest> {
    /**
     * Both elements are non-optional, so neither key may be omitted. Indices 0 and 1 here must
     * match the when branches and the encode calls.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.LoginSmsVerifyRequest") {
        element("userId", String.serializer().descriptor, isOptional = false)
        element("code", String.serializer().descriptor, isOptional = false)
    }

    override fun deserialize(decoder: Decoder): LoginSmsVerifyRequest {
        val dec = decoder.beginStructure(descriptor)
        var userId: String? = null
        var code: String? = null
        // Loops until DECODE_DONE because input order is not fixed. An index outside 0..1 raises
        // UnknownFieldException.
        while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> userId = dec.decodeStringElement(descriptor, 0)
                1 -> code = dec.decodeStringElement(descriptor, 1)
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // 两个字段均为必填，缺失时一并报出
        if (userId == null || code == null) {
            // For example, input holding only userId raises an error listing [code], and input
            // holding neither field lists [userId, code].
            throw MissingFieldException(
                listOfNotNull(
                    if (userId == null) "userId" else null,
                    if (code == null) "code" else null,
                ),
                descriptor.serialName,
            )
        }
        return LoginSmsVerifyRequest(userId = userId, code = code)
    }

    override fun serialize(encoder: Encoder, value: LoginSmsVerifyRequest) {
        val enc = encoder.beginStructure(descriptor)
        // There is no default check, because both values are required and non-null and so are
        // always written.
        enc.encodeStringElement(descriptor, 0, value.userId)
        enc.encodeStringElement(descriptor, 1, value.code)
        enc.endStructure(descriptor)
    }
}
