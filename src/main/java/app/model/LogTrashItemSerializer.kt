/*
 * Converts LogTrashItem to and from kotlinx.serialization formats through a fourteen-element
 * descriptor. In that descriptor, id and logDate are required and the rest are nullable optionals:
 * strings, plus three nullable booleans for the lock and permission flags. serialize writes the
 * two required strings first, then each optional only when it is non-null or the encoder asks for
 * defaults. deserialize fills local variables in any input order and records the required elements
 * in a bit mask. It then closes the structure and throws if either required element was absent,
 * before building the item.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object LogTrashItemSerializer : GeneratedSerializer<LogTrashItem> {
    /**
     * Elements 0 and 1 are the required ones (false). Indices used below follow this order, and
     * the count 14 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LogTrashItem", this, 14).apply { addElement("id", false); addElement("logDate", false); addElement("logType", true); addElement("authorId", true); addElement("authorName", true); addElement("deletedAt", true); addElement("deletedBy", true); addElement("deletedByName", true); addElement("expiresAt", true); addElement("firstSavedAt", true); addElement("isLocked", true); addElement("canRestore", true); addElement("canPermanentDelete", true); addElement("summary", true) }
    /**
     * All writes go through the composite encoder opened here and closed by endStructure at the
     * end. Writes between them follow ascending index order.
     */
    override fun serialize(encoder: Encoder, value: LogTrashItem) {
        val desc = descriptor; val output = encoder.beginStructure(desc)
        // The required strings are written unconditionally, so every encoded item carries id and
        // logDate.
        output.encodeStringElement(desc, 0, value.id)
        output.encodeStringElement(desc, 1, value.logDate)
        if (output.shouldEncodeElementDefault(desc, 2) || value.logType != null) output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.logType)
        if (output.shouldEncodeElementDefault(desc, 3) || value.authorId != null) output.encodeNullableSerializableElement(desc, 3, StringSerializer, value.authorId)
        if (output.shouldEncodeElementDefault(desc, 4) || value.authorName != null) output.encodeNullableSerializableElement(desc, 4, StringSerializer, value.authorName)
        if (output.shouldEncodeElementDefault(desc, 5) || value.deletedAt != null) output.encodeNullableSerializableElement(desc, 5, StringSerializer, value.deletedAt)
        if (output.shouldEncodeElementDefault(desc, 6) || value.deletedBy != null) output.encodeNullableSerializableElement(desc, 6, StringSerializer, value.deletedBy)
        if (output.shouldEncodeElementDefault(desc, 7) || value.deletedByName != null) output.encodeNullableSerializableElement(desc, 7, StringSerializer, value.deletedByName)
        if (output.shouldEncodeElementDefault(desc, 8) || value.expiresAt != null) output.encodeNullableSerializableElement(desc, 8, StringSerializer, value.expiresAt)
        if (output.shouldEncodeElementDefault(desc, 9) || value.firstSavedAt != null) output.encodeNullableSerializableElement(desc, 9, StringSerializer, value.firstSavedAt)
        // The three flags are nullable Booleans, so only null is skipped; an explicit false is
        // still written.
        if (output.shouldEncodeElementDefault(desc, 10) || value.isLocked != null) output.encodeNullableSerializableElement(desc, 10, BooleanSerializer, value.isLocked)
        if (output.shouldEncodeElementDefault(desc, 11) || value.canRestore != null) output.encodeNullableSerializableElement(desc, 11, BooleanSerializer, value.canRestore)
        if (output.shouldEncodeElementDefault(desc, 12) || value.canPermanentDelete != null) output.encodeNullableSerializableElement(desc, 12, BooleanSerializer, value.canPermanentDelete)
        if (output.shouldEncodeElementDefault(desc, 13) || value.summary != null) output.encodeNullableSerializableElement(desc, 13, StringSerializer, value.summary)
        output.endStructure(desc)
    }
    /**
     * The type has no type parameters, so there are no serializers to supply for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    override fun deserialize(decoder: Decoder): LogTrashItem {
        val desc = descriptor; val input = decoder.beginStructure(desc)
        // Id and logDate start as empty placeholders. They reach the constructor only after the
        // mask check confirms both were decoded.
        var id: String = ""; var logDate: String = ""; var logType: String? = null; var authorId: String? = null; var authorName: String? = null; var deletedAt: String? = null; var deletedBy: String? = null; var deletedByName: String? = null; var expiresAt: String? = null; var firstSavedAt: String? = null; var isLocked: Boolean? = null; var canRestore: Boolean? = null; var canPermanentDelete: Boolean? = null; var summary: String? = null; var running = true
        // bit mask of the required elements that were present
        var seen = 0
        // Bit 1 marks id and bit 2 marks logDate. Every other index just replaces its local, and
        // an unexpected index other than -1 throws UnknownFieldException.
        while (running) { when (val index = input.decodeElementIndex(desc)) { -1 -> running = false; 0 -> { id = input.decodeStringElement(desc, 0); seen = seen or 1 }; 1 -> { logDate = input.decodeStringElement(desc, 1); seen = seen or 2 }; 2 -> logType = input.decodeNullableSerializableElement(desc, 2, StringSerializer, logType); 3 -> authorId = input.decodeNullableSerializableElement(desc, 3, StringSerializer, authorId); 4 -> authorName = input.decodeNullableSerializableElement(desc, 4, StringSerializer, authorName); 5 -> deletedAt = input.decodeNullableSerializableElement(desc, 5, StringSerializer, deletedAt); 6 -> deletedBy = input.decodeNullableSerializableElement(desc, 6, StringSerializer, deletedBy); 7 -> deletedByName = input.decodeNullableSerializableElement(desc, 7, StringSerializer, deletedByName); 8 -> expiresAt = input.decodeNullableSerializableElement(desc, 8, StringSerializer, expiresAt); 9 -> firstSavedAt = input.decodeNullableSerializableElement(desc, 9, StringSerializer, firstSavedAt); 10 -> isLocked = input.decodeNullableSerializableElement(desc, 10, BooleanSerializer, isLocked); 11 -> canRestore = input.decodeNullableSerializableElement(desc, 11, BooleanSerializer, canRestore); 12 -> canPermanentDelete = input.decodeNullableSerializableElement(desc, 12, BooleanSerializer, canPermanentDelete); 13 -> summary = input.decodeNullableSerializableElement(desc, 13, StringSerializer, summary); else -> throw UnknownFieldException(index) } }
        // Closing the structure before the required-field check means a missing field is reported
        // only after the rest of the item's input has been read.
        input.endStructure(desc)
        // Example: input with id but no logDate gives seen = 1, and 1 and 3 is 1, not 3, so the
        // exception names logDate. With neither present, seen = 0 and both are named.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, desc)
        // Optional elements absent from the input pass null through, so the item carries null for
        // each key the input lacked.
        return LogTrashItem(id = id, logDate = logDate, logType = logType, authorId = authorId, authorName = authorName, deletedAt = deletedAt, deletedBy = deletedBy, deletedByName = deletedByName, expiresAt = expiresAt, firstSavedAt = firstSavedAt, isLocked = isLocked, canRestore = canRestore, canPermanentDelete = canPermanentDelete, summary = summary)
    }
    /**
     * Element types in index order. The descriptor reads them from here, so an edit to one list
     * needs the same edit to the other.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, StringSerializer.nullable)
}
