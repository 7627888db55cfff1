/*
 * Encodes and decodes CreatorTransferPending with kotlinx.serialization, mapping its seven
 * properties to element indices 0 to 6 of one descriptor. Only id is required; the other six are
 * nullable and optional, and fromUser and toUser are delegated to CreatorTransferUserSerializer.
 * serialize writes id unconditionally and each other element only when it is non-null or the
 * format asks for defaults. deserialize reads elements in any input order, records whether id
 * arrived, and fails after the structure ends if it did not.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CreatorTransferPendingSerializer : GeneratedSerializer<CreatorTransferPending> {
    /**
     * Id is the only element marked required (false). Its index 0 corresponds to bit 1 in the
     * presence mask used by deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.CreatorTransferPending", this, 7).apply { addElement("id", false); addElement("projectId", true); addElement("fromUserId", true); addElement("toUserId", true); addElement("status", true); addElement("fromUser", true); addElement("toUser", true) }
    override fun serialize(encoder: Encoder, value: CreatorTransferPending) {
        val desc = descriptor; val output = encoder.beginStructure(desc)
        // Id is non-null and required, so it is written without the default check that guards
        // every other element.
        output.encodeStringElement(desc, 0, value.id)
        if (output.shouldEncodeElementDefault(desc, 1) || value.projectId != null) output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.projectId)
        if (output.shouldEncodeElementDefault(desc, 2) || value.fromUserId != null) output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.fromUserId)
        if (output.shouldEncodeElementDefault(desc, 3) || value.toUserId != null) output.encodeNullableSerializableElement(desc, 3, StringSerializer, value.toUserId)
        if (output.shouldEncodeElementDefault(desc, 4) || value.status != null) output.encodeNullableSerializableElement(desc, 4, StringSerializer, value.status)
        if (output.shouldEncodeElementDefault(desc, 5) || value.fromUser != null) output.encodeNullableSerializableElement(desc, 5, CreatorTransferUserSerializer, value.fromUser)
        if (output.shouldEncodeElementDefault(desc, 6) || value.toUser != null) output.encodeNullableSerializableElement(desc, 6, CreatorTransferUserSerializer, value.toUser)
        output.endStructure(desc)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    override fun deserialize(decoder: Decoder): CreatorTransferPending {
        val desc = descriptor; val input = decoder.beginStructure(desc)
        // The required id starts as an empty placeholder that is never returned, because a missing
        // id makes deserialize throw before construction.
        var id: String = ""; var projectId: String? = null; var fromUserId: String? = null; var toUserId: String? = null; var status: String? = null; var fromUser: CreatorTransferUser? = null; var toUser: CreatorTransferUser? = null; var running = true
        // bit mask of the required elements that were present
        var seen = 0
        // A repeated string key keeps the later value. An index outside 0..6, other than the end
        // marker -1, raises UnknownFieldException.
        while (running) { when (val index = input.decodeElementIndex(desc)) { -1 -> running = false; 0 -> { id = input.decodeStringElement(desc, 0); seen = seen or 1 }; 1 -> projectId = input.decodeNullableSerializableElement(desc, 1, StringSerializer, projectId); 2 -> fromUserId = input.decodeNullableSerializableElement(desc, 2, StringSerializer, fromUserId); 3 -> toUserId = input.decodeNullableSerializableElement(desc, 3, StringSerializer, toUserId); 4 -> status = input.decodeNullableSerializableElement(desc, 4, StringSerializer, status); 5 -> fromUser = input.decodeNullableSerializableElement(desc, 5, CreatorTransferUserSerializer, fromUser); 6 -> toUser = input.decodeNullableSerializableElement(desc, 6, CreatorTransferUserSerializer, toUser); else -> throw UnknownFieldException(index) } }
        input.endStructure(desc)
        // Example: input carrying only projectId leaves seen at 0, and 0 and 1 is 0, so the
        // exception reports id as missing. The check runs after endStructure, so the whole object
        // has been consumed first.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, desc)
        return CreatorTransferPending(id = id, projectId = projectId, fromUserId = fromUserId, toUserId = toUserId, status = status, fromUser = fromUser, toUser = toUser)
    }
    /**
     * The descriptor takes element types from this array by index, so its order must stay aligned
     * with the addElement calls.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, CreatorTransferUserSerializer.nullable, CreatorTransferUserSerializer.nullable)
}
