/*
 * Encodes and decodes ChatSession by hand as a six-element structure: id, title, messageCount and
 * three nullable strings. The descriptor fixes element indices 0 to 5, and serialize and
 * deserialize both hard-code those indices, so reordering or inserting an element means changing
 * all three places together. Encoding always writes id and title, and writes the rest only when
 * they differ from 0 or null or when the format asks for defaults. Decoding collects elements in
 * any order and fills absent ones with those same defaults.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object ChatSessionSerializer : KSerializer<ChatSession> {
    /**
     * id and title are marked required and the other four optional, which tells the format which
     * elements may be missing from the input.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.ChatSession") {
            element("id", String.serializer().descriptor, isOptional = false)
            element("title", String.serializer().descriptor, isOptional = false)
            element("messageCount", Int.serializer().descriptor, isOptional = true)
            element("projectId", String.serializer().nullable.descriptor, isOptional = true)
            element("createdAt", String.serializer().nullable.descriptor, isOptional = true)
            element("updatedAt", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: ChatSession) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.title)
            // shouldEncodeElementDefault reports whether the format wants default values written;
            // otherwise a messageCount of 0 is left out, so a session with zero messages and null
            // strings encodes only id and title.
            if (shouldEncodeElementDefault(descriptor, 2) || value.messageCount != 0) {
                encodeIntElement(descriptor, 2, value.messageCount)
            }
            // The nullable strings follow the same rule with null as the default; when the format
            // encodes defaults, an explicit null is emitted.
            if (shouldEncodeElementDefault(descriptor, 3) || value.projectId != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    3,
                    String.serializer().nullable,
                    value.projectId,
                )
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.createdAt != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    4,
                    String.serializer().nullable,
                    value.createdAt,
                )
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.updatedAt != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    5,
                    String.serializer().nullable,
                    value.updatedAt,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): ChatSession {
        var id: String? = null
        var title: String? = null
        // Each optional element pairs its value with a Seen flag, and an element that never
        // arrives keeps the fallback used in the constructor call below.
        var messageCount = 0
        var messageCountSeen = false
        var projectId: String? = null
        var projectIdSeen = false
        var createdAt: String? = null
        var createdAtSeen = false
        var updatedAt: String? = null
        var updatedAtSeen = false

        decoder.decodeStructure(descriptor) {
            while (true) {
                // Elements are taken in whatever order the decoder reports them; a repeated index
                // overwrites the earlier value, and any index outside 0 to 5 throws.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> id = decodeStringElement(descriptor, 0)
                    1 -> title = decodeStringElement(descriptor, 1)
                    2 -> {
                        messageCount = decodeIntElement(descriptor, 2)
                        messageCountSeen = true
                    }

                    3 -> {
                        // An explicit null in the input decodes to null and still marks projectId
                        // as seen.
                        projectId = decodeNullableSerializableElement(
                            descriptor,
                            3,
                            String.serializer().nullable,
                            projectId,
                        )
                        projectIdSeen = true
                    }

                    4 -> {
                        createdAt = decodeNullableSerializableElement(
                            descriptor,
                            4,
                            String.serializer().nullable,
                            createdAt,
                        )
                        createdAtSeen = true
                    }

                    5 -> {
                        updatedAt = decodeNullableSerializableElement(
                            descriptor,
                            5,
                            String.serializer().nullable,
                            updatedAt,
                        )
                        updatedAtSeen = true
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // A missing id or title makes requireNotNull throw IllegalArgumentException rather than
        // SerializationException; input holding only id "a" and title "t" yields messageCount 0
        // and projectId, createdAt and updatedAt null.
        return ChatSession(
            id = requireNotNull(id),
            title = requireNotNull(title),
            messageCount = if (messageCountSeen) messageCount else 0,
            projectId = if (projectIdSeen) projectId else null,
            createdAt = if (createdAtSeen) createdAt else null,
            updatedAt = if (updatedAtSeen) updatedAt else null,
        )
    }
}
