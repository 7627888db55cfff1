/*
 * Converts LoginResponse to and from a structured format by hand. The descriptor fixes six
 * elements by index. serialize writes them in that order. deserialize accepts them in whatever
 * order the decoder reports, keeping each in a local and marking it in a bit mask. Once the
 * structure ends, the mask must show both required elements before the response is built.
 * childSerializers gives the element serializers in the same index order, with the four optional
 * ones made nullable.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object LoginResponseSerializer : GeneratedSerializer<LoginResponse> {
    /**
     * Element names and indices 0 to 5 must stay in step with serialize, deserialize and
     * childSerializers. The second argument of addElement marks the element optional, so only user
     * and tokens may not be absent.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LoginResponse", this, 6).apply {
        addElement("user", false)
        addElement("tokens", false)
        addElement("restoredFromDelete", true)
        addElement("restoreMessage", true)
        addElement("mergeMessage", true)
        addElement("needPhoneBind", true)
    }
    override fun serialize(encoder: Encoder, value: LoginResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, UserSerializer, value.user)
        composite.encodeSerializableElement(descriptor, 1, TokenPairSerializer, value.tokens)
        // An optional field is written only when it is non-null or the encoder asks for defaults.
        // For example, restoredFromDelete = null with defaults off is left out entirely.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.restoredFromDelete != null)
            composite.encodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), value.restoredFromDelete)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.restoreMessage != null)
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.restoreMessage)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.mergeMessage != null)
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.mergeMessage)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.needPhoneBind != null)
            composite.encodeNullableSerializableElement(descriptor, 5, Boolean.serializer(), value.needPhoneBind)
        composite.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): LoginResponse {
        val composite = decoder.beginStructure(descriptor)
        // bit mask of the elements that were present in the input
        var seen = 0
        var user: User? = null
        var tokens: TokenPair? = null
        var restoredFromDelete: Boolean? = null
        var restoreMessage: String? = null
        var mergeMessage: String? = null
        var needPhoneBind: Boolean? = null
        while (true) {
            // Indices can come in any order. If an index repeats, its earlier value is passed in
            // as the old value and then replaced.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    user = composite.decodeSerializableElement(descriptor, 0, UserSerializer, user)
                    // Each element sets bit 1 shl index: user 1, tokens 2, restoredFromDelete 4,
                    // restoreMessage 8, mergeMessage 0x10, needPhoneBind 0x20.
                    seen = seen or 1
                }
                1 -> {
                    tokens = composite.decodeSerializableElement(descriptor, 1, TokenPairSerializer, tokens)
                    seen = seen or 2
                }
                2 -> {
                    restoredFromDelete = composite.decodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), restoredFromDelete)
                    seen = seen or 4
                }
                3 -> {
                    restoreMessage = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), restoreMessage)
                    seen = seen or 8
                }
                4 -> {
                    mergeMessage = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), mergeMessage)
                    seen = seen or 0x10
                }
                5 -> {
                    needPhoneBind = composite.decodeNullableSerializableElement(descriptor, 5, Boolean.serializer(), needPhoneBind)
                    seen = seen or 0x20
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // "user" and "tokens" are required
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        // The !! runs only after the mask check has passed. For example, input holding only user
        // gives seen = 1, and 1 and 3 = 1 ≠ 3, so the missing-field exception names tokens before
        // this line is reached.
        return LoginResponse(user!!, tokens!!, restoredFromDelete, restoreMessage, mergeMessage, needPhoneBind)
    }
    /**
     * The order must match the descriptor indices. The optional elements are nullable because
     * their decoded value may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        UserSerializer,
        TokenPairSerializer,
        Boolean.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable
    )
}
