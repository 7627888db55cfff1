/*
 * Serializes RegisterRequest with required phone and code strings and optional, nullable username
 * and displayName. serialize always writes phone and code and adds the nullable keys only when
 * they are non-null or when the format encodes defaults. deserialize records the keys it sees in
 * mask, requires bits 1 and 2 after endStructure, and leaves missing optional keys null.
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
object RegisterRequestSerializer : GeneratedSerializer<RegisterRequest> {
    /**
     * The required keys sit at indices 1 and 2, between the two optional ones, so the required
     * mask is 6 rather than a low run of bits.
     */
    private val b = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.RegisterRequest", this, 4).apply {
        addElement("username", true)
        addElement("phone", false)
        addElement("code", false)
        addElement("displayName", true)
    }
    override val descriptor: SerialDescriptor = b
    override fun serialize(encoder: Encoder, value: RegisterRequest) {
        val output = encoder.beginStructure(b)
        // username is skipped when it is null, so a request without it produces no username key at
        // all unless the format encodes defaults.
        if (output.shouldEncodeElementDefault(b, 0) || value.username != null) {
            output.encodeNullableSerializableElement(b, 0, StringSerializer, value.username)
        }
        output.encodeStringElement(b, 1, value.phone)
        output.encodeStringElement(b, 2, value.code)
        if (output.shouldEncodeElementDefault(b, 3) || value.displayName != null) {
            output.encodeNullableSerializableElement(b, 3, StringSerializer, value.displayName)
        }
        output.endStructure(b)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * The order must follow the descriptor, with nullable serializers at 0 and 3 and plain strings
     * at 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable, StringSerializer, StringSerializer, StringSerializer.nullable
    )
    override fun deserialize(decoder: Decoder): RegisterRequest {
        val input = decoder.beginStructure(b)
        var mask = 0
        var v0: String? = null
        var v1: String? = null
        var v2: String? = null
        var v3: String? = null
        var done = false
        while (!done) {
            // -1 ends the object, and any index above 3 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(b)) {
                -1 -> done = true
                0 -> { v0 = input.decodeNullableSerializableElement(b, 0, StringSerializer, v0); mask = mask or 1 }
                1 -> { v1 = input.decodeStringElement(b, 1); mask = mask or 2 }
                2 -> { v2 = input.decodeStringElement(b, 2); mask = mask or 4 }
                3 -> { v3 = input.decodeNullableSerializableElement(b, 3, StringSerializer, v3); mask = mask or 8 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(b)
        // phone and code are required
        if ((mask and 6) != 6) throwMissingFieldException(mask, 6, b)
        // For example, a body with phone and username but no code gives mask 3, and 3 and 6 is 2,
        // so the check above throws and names code. When the check passes, v1 and v2 hold decoded
        // strings and both casts succeed.
        return RegisterRequest(v0, v1 as String, v2 as String, v3)
    }
}
