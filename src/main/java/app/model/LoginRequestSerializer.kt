/*
 * Converts LoginRequest to and from an encoded structure in which username and password are
 * required and the two captcha strings are optional. Decoding records in a bit mask which elements
 * arrived. After closing the structure, it rejects input lacking either required field and
 * substitutes empty strings for missing captcha values. Encoding always writes the two required
 * strings. It writes each captcha value only when it is non-empty or the format asks for defaults,
 * so an empty captcha string round-trips as an absent element.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object LoginRequestSerializer : GeneratedSerializer<LoginRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LoginRequest", this, 4).apply {
        addElement("username", false)
        addElement("password", false)
        addElement("captchaCode", true)
        addElement("captchaId", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): LoginRequest {
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of decoded elements: 1 for username, 2 for password, 4 for captchaCode and 8
        // for captchaId. Only the low two bits are checked afterwards.
        var seen = 0
        var username: String? = null
        var password: String? = null
        var captchaCode: String? = null
        var captchaId: String? = null

        mainLoop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break@mainLoop
                0 -> {
                    username = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    password = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    captchaCode = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    captchaId = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // username 与 password 为必填字段
        if ((seen and 3) != 3) {
            // Worked case: input with only username and captchaId gives seen = 1 or 8 = 9. Then 9
            // and 3 = 1, not 3, so this throws with the seen and required masks, which identify
            // password as the field left unset.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The !! operators cannot fail here, because the mask check has already confirmed that
        // both required strings were decoded.
        return LoginRequest(
            username = username!!,
            password = password!!,
            captchaCode = captchaCode ?: "",
            captchaId = captchaId ?: "",
        )
    }

    override fun serialize(encoder: Encoder, value: LoginRequest) {
        val output = encoder.beginStructure(descriptor)
        val presentUsername = value.username
        val presentCaptchaId = value.captchaId
        val presentCaptchaCode = value.captchaCode
        output.encodeStringElement(descriptor, 0, presentUsername)
        output.encodeStringElement(descriptor, 1, value.password)
        // An empty captcha string is the default and is skipped unless the format encodes
        // defaults. deserialize turns its absence back into an empty string.
        if (output.shouldEncodeElementDefault(descriptor, 2) || presentCaptchaCode != "") {
            output.encodeStringElement(descriptor, 2, presentCaptchaCode)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || presentCaptchaId != "") {
            output.encodeStringElement(descriptor, 3, presentCaptchaId)
        }
        output.endStructure(descriptor)
    }
}
