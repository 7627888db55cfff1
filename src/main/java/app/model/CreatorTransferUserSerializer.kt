/*
 * Serializes CreatorTransferUser, which has a required string id and two nullable, optional
 * strings, username and displayName. serialize always writes id and writes the other two only when
 * they are non-null or the format asks for defaults. deserialize gathers the elements in any order
 * until index -1 and then builds the object, rejecting input without an id. Indices 0 to 2 must
 * line up across the descriptor, both methods and childSerializers.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object CreatorTransferUserSerializer : GeneratedSerializer<CreatorTransferUser> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.CreatorTransferUser") {
        // id is the only element declared as required.
        element("id", String.serializer().descriptor, annotations = emptyList(), isOptional = false)
        element("username", String.serializer().nullable.descriptor, annotations = emptyList(), isOptional = true)
        element("displayName", String.serializer().nullable.descriptor, annotations = emptyList(), isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: CreatorTransferUser) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        // With a null username and defaults not requested, the output for id "7" is just
        // {"id":"7"}.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.username != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.username)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.displayName != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.displayName)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): CreatorTransferUser {
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var username: String? = null
        var displayName: String? = null
        while (true) {
            // Any index other than -1, 0, 1 or 2 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> id = composite.decodeStringElement(descriptor, 0)
                1 -> username = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), username)
                2 -> displayName = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), displayName)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // requireNotNull(id) throws IllegalArgumentException when id is missing. A missing
        // username or displayName stays null, the value serialize omits.
        return CreatorTransferUser(
            id = requireNotNull(id),
            username = username,
            displayName = displayName,
        )
    }

    /**
     * The nullable wrappers at indices 1 and 2 match the nullable descriptors for username and
     * displayName.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
    )
}
