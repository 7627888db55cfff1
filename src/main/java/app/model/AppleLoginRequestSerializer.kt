/*
 * Serializes AppleLoginRequest as a three-key object in which identityToken is always written. The
 * two nullable strings are written only when they are set or when the format encodes defaults.
 * Decoding records each key it sees as a bit in mask, and after endStructure it fails unless
 * identityToken's bit is set. The optional keys stay null when they are absent.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AppleLoginRequestSerializer : GeneratedSerializer<AppleLoginRequest> {
    /**
     * Only identityToken is non-optional, which is why the required check tests only bit 1.
     */
    private val b = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AppleLoginRequest", this, 3).apply {
        addElement("identityToken", false)
        addElement("fullName", true)
        addElement("authorizationCode", true)
    }
    override val descriptor: SerialDescriptor = b
    override fun serialize(encoder: Encoder, value: AppleLoginRequest) {
        val output = encoder.beginStructure(b)
        output.encodeStringElement(b, 0, value.identityToken)
        if (output.shouldEncodeElementDefault(b, 1) || value.fullName != null) {
            output.encodeNullableSerializableElement(b, 1, StringSerializer, value.fullName)
        }
        if (output.shouldEncodeElementDefault(b, 2) || value.authorizationCode != null) {
            output.encodeNullableSerializableElement(b, 2, StringSerializer, value.authorizationCode)
        }
        output.endStructure(b)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * The order and nullability here mirror the addElement calls. The descriptor built with this
     * serializer takes its element descriptors from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, StringSerializer.nullable, StringSerializer.nullable
    )
    override fun deserialize(decoder: Decoder): AppleLoginRequest {
        val input = decoder.beginStructure(b)
        var mask = 0
        var v0: String? = null
        var v1: String? = null
        var v2: String? = null
        var done = false
        while (!done) {
            // -1 ends the object, and any index above 2 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(b)) {
                -1 -> done = true
                0 -> { v0 = input.decodeStringElement(b, 0); mask = mask or 1 }
                1 -> { v1 = input.decodeNullableSerializableElement(b, 1, StringSerializer, v1); mask = mask or 2 }
                2 -> { v2 = input.decodeNullableSerializableElement(b, 2, StringSerializer, v2); mask = mask or 4 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(b)
        // identityToken is required
        if ((mask and 1) != 1) throwMissingFieldException(mask, 1, b)
        // The cast holds because bit 1 is set only after decodeStringElement has assigned v0. For
        // example, a body with only fullName gives mask 2, and 2 and 1 is 0, so the check above
        // throws before this line.
        return AppleLoginRequest(v0 as String, v1, v2)
    }
}
