/*
 * Converts ChatMessage to and from a structured format such as JSON, one element at a time, using
 * thirteen elements indexed 0 to 12. The descriptor, serialize, deserialize and childSerializers
 * all address elements by those same indexes, so the four must change together. On encode, an
 * element that equals its default is left out unless the format asks for defaults. On decode, an
 * absent element keeps the same start value, so an omitted field reads back as the value it had.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * Opting in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are marked
 * as internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
object ChatMessageSerializer : GeneratedSerializer<ChatMessage> {
	/**
	 * The count 13 must equal the number of addElement calls below. Every element is optional, so
	 * an empty object decodes to a message built entirely from defaults.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ChatMessage", this, 13).apply {
		addElement("id", isOptional = true)
		addElement("role", isOptional = true)
		addElement("content", isOptional = true)
		addElement("timestamp", isOptional = true)
		addElement("fileUrl", isOptional = true)
		addElement("fileName", isOptional = true)
		addElement("fileExt", isOptional = true)
		addElement("fileId", isOptional = true)
		addElement("taskKey", isOptional = true)
		addElement("isArchived", isOptional = true)
		addElement("attachedFiles", isOptional = true)
		addElement("referencedFileName", isOptional = true)
		addElement("taskData", isOptional = true)
	}

	override fun serialize(encoder: Encoder, value: ChatMessage) = encoder.encodeStructure(descriptor) {
		// Each guard writes its element when the format wants defaults or when the value differs
		// from the default. For example, id "" is skipped by default while id "m1" is written.
		if (shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
			encodeStringElement(descriptor, 0, value.id)
		}
		// role defaults to "user", so a user message carries no role key unless defaults are
		// encoded. On decode, a missing role comes back as the model's default "user".
		if (shouldEncodeElementDefault(descriptor, 1) || value.role != "user") {
			encodeStringElement(descriptor, 1, value.role)
		}
		if (shouldEncodeElementDefault(descriptor, 2) || value.content != "") {
			encodeStringElement(descriptor, 2, value.content)
		}
		if (shouldEncodeElementDefault(descriptor, 3) || value.timestamp != "") {
			encodeStringElement(descriptor, 3, value.timestamp)
		}
		// The nullable file fields default to null. A null fileUrl is omitted unless defaults are
		// encoded, and a non-null one is written through the nullable String serializer.
		if (shouldEncodeElementDefault(descriptor, 4) || value.fileUrl != null) {
			encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.fileUrl)
		}
		if (shouldEncodeElementDefault(descriptor, 5) || value.fileName != null) {
			encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.fileName)
		}
		if (shouldEncodeElementDefault(descriptor, 6) || value.fileExt != null) {
			encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.fileExt)
		}
		if (shouldEncodeElementDefault(descriptor, 7) || value.fileId != null) {
			encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.fileId)
		}
		if (shouldEncodeElementDefault(descriptor, 8) || value.taskKey != null) {
			encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.taskKey)
		}
		// Only true is written by default. isArchived = false produces no key, and decode then
		// leaves local9 at false.
		if (shouldEncodeElementDefault(descriptor, 9) || value.isArchived) {
			encodeBooleanElement(descriptor, 9, value.isArchived)
		}
		// The list is compared only against null, so an empty attachment list is still written.
		if (shouldEncodeElementDefault(descriptor, 10) || value.attachedFiles != null) {
			encodeNullableSerializableElement(descriptor, 10, ListSerializer(ChatAttachment.serializer()), value.attachedFiles)
		}
		if (shouldEncodeElementDefault(descriptor, 11) || value.referencedFileName != null) {
			encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.referencedFileName)
		}
		// taskData is held as a raw JsonElement, so any JSON shape is written as it stands.
		if (shouldEncodeElementDefault(descriptor, 12) || value.taskData != null) {
			encodeNullableSerializableElement(descriptor, 12, JsonElement.serializer(), value.taskData)
		}
	}

	/**
	 * Collects each element into a typed local and builds the message once the decoder signals the
	 * end of the structure.
	 */
	override fun deserialize(decoder: Decoder): ChatMessage = decoder.decodeStructure(descriptor) {
		// One bit per decoded element; a missing one keeps its local's start value, which is the
		// model's default
		var seen1 = 0
		var local0: String = ""
		// This start value must stay equal to the default that serialize tests at index 1.
		// Otherwise an omitted role would read back as a different role.
		var local1: String = "user"
		var local2: String = ""
		var local3: String = ""
		var local4: String? = null
		var local5: String? = null
		var local6: String? = null
		var local7: String? = null
		var local8: String? = null
		var local9: Boolean = false
		var local10: List<ChatAttachment>? = null
		var local11: String? = null
		var local12: JsonElement? = null
		// decodeElementIndex returns elements in input order rather than descriptor order, so the
		// loop continues until it returns -1.
		while (true) {
			val index = decodeElementIndex(descriptor)
			when (index) {
				-1 -> break
				0 -> {
					// Each case reassigns its local, so if the same string key appears twice, the
					// value decoded last wins.
					local0 = decodeStringElement(descriptor, 0)
					seen1 = seen1 or 0x1
				}
				1 -> {
					local1 = decodeStringElement(descriptor, 1)
					seen1 = seen1 or 0x2
				}
				2 -> {
					local2 = decodeStringElement(descriptor, 2)
					seen1 = seen1 or 0x4
				}
				3 -> {
					local3 = decodeStringElement(descriptor, 3)
					seen1 = seen1 or 0x8
				}
				4 -> {
					// The current local is passed in as the previous value. The result is null
					// when the input holds an explicit null.
					local4 = decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
					seen1 = seen1 or 0x10
				}
				5 -> {
					local5 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
					seen1 = seen1 or 0x20
				}
				6 -> {
					local6 = decodeNullableSerializableElement(descriptor, 6, String.serializer(), local6)
					seen1 = seen1 or 0x40
				}
				7 -> {
					local7 = decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7)
					seen1 = seen1 or 0x80
				}
				8 -> {
					local8 = decodeNullableSerializableElement(descriptor, 8, String.serializer(), local8)
					seen1 = seen1 or 0x100
				}
				9 -> {
					local9 = decodeBooleanElement(descriptor, 9)
					seen1 = seen1 or 0x200
				}
				10 -> {
					// The attachment list decodes through the same ListSerializer of
					// ChatAttachment that serialize uses at index 10.
					local10 = decodeNullableSerializableElement(descriptor, 10, ListSerializer(ChatAttachment.serializer()), local10)
					seen1 = seen1 or 0x400
				}
				11 -> {
					local11 = decodeNullableSerializableElement(descriptor, 11, String.serializer(), local11)
					seen1 = seen1 or 0x800
				}
				12 -> {
					// Any JSON value, including an object or array, is accepted for taskData.
					local12 = decodeNullableSerializableElement(descriptor, 12, JsonElement.serializer(), local12)
					seen1 = seen1 or 0x1000
				}
				else -> throw UnknownFieldException(index)
			}
		}
		// Named arguments, so two values of the same type can't be swapped.
		ChatMessage(id = local0, role = local1, content = local2, timestamp = local3, fileUrl = local4, fileName = local5, fileExt = local6, fileId = local7, taskKey = local8, isArchived = local9, attachedFiles = local10, referencedFileName = local11, taskData = local12)
	}

	/**
	 * These are the element serializers in descriptor order, and the descriptor builds its element
	 * descriptors from this array. Index 10 must stay the nullable attachment list and index 12
	 * the nullable JsonElement.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Boolean.serializer(), ListSerializer(ChatAttachment.serializer()).nullable, String.serializer().nullable, JsonElement.serializer().nullable
    )
}
