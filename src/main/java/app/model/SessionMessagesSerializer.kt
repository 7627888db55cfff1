/*
 * Hand-written kotlinx.serialization serializer for SessionMessages. sessionId is a required
 * element, while title and history are optional. Serialize always writes sessionId and leaves out
 * title and history when they hold their defaults. Deserialize reads elements by index in any
 * order and rejects input without sessionId. The index order in the descriptor must match both
 * methods.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object SessionMessagesSerializer : KSerializer<SessionMessages> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.SessionMessages") {
        element("sessionId", String.serializer().descriptor, isOptional = false)
        element("title", (String.serializer().nullable).descriptor, isOptional = true)
        element("history", SessionMessages.childSerializers[2].descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: SessionMessages) {
        encoder.encodeStructure(descriptor) {
            // sessionId has no default, so it is always encoded.
            encodeStringElement(descriptor, 0, value.sessionId)
            if (shouldEncodeElementDefault(descriptor, 1) || value.title != null) { encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.title) }
            // The comparison holds for any empty history, since List equality ignores the element
            // type argument.
            if (shouldEncodeElementDefault(descriptor, 2) || value.history != emptyList<String>()) { encodeSerializableElement(descriptor, 2, SessionMessages.childSerializers[2], value.history) }
        }
    }

    override fun deserialize(decoder: Decoder): SessionMessages {
        // Null here means sessionId never arrived, which is checked when the object is built.
        var sessionId: String? = null
        var title: String? = null
        var history: List<ChatMessage>? = null
        decoder.decodeStructure(descriptor) {
            var running = true
            while (running) {
                // An index of -1 ends the loop, and any index above 2 throws
                // UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> running = false
                    0 -> sessionId = decodeStringElement(descriptor, 0)
                    1 -> title = decodeNullableSerializableElement(descriptor, 1, String.serializer(), title)
                    2 -> history = decodeSerializableElement(descriptor, 2, SessionMessages.childSerializers[2], history)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // For input with only sessionId "s1", the result has a null title and an empty history,
        // and a missing sessionId throws MissingFieldException.
        return SessionMessages(
            sessionId = sessionId ?: throw MissingFieldException("sessionId", descriptor.serialName),
            title = title,
            history = history ?: emptyList(),
        )
    }
}
