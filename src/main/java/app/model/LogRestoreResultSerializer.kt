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

@OptIn(InternalSerializationApi::class)
object LogRestoreResultSerializer : GeneratedSerializer<LogRestoreResult> {
	/**
	 * Both elements are optional, so an empty object decodes with restored and skipped left to
	 * their constructor defaults.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LogRestoreResult", this, 2).apply {
		addElement("restored", isOptional = true)
		addElement("skipped", isOptional = true)
	}

	override fun serialize(encoder: Encoder, value: LogRestoreResult) = encoder.encodeStructure(descriptor) {
		// A count of zero is left out unless the format encodes defaults.
		if (shouldEncodeElementDefault(descriptor, 0) || value.restored != 0) {
			encodeIntElement(descriptor, 0, value.restored)
		}
		if (shouldEncodeElementDefault(descriptor, 1) || value.skipped != null) {
			encodeNullableSerializableElement(descriptor, 1, ListSerializer(LogTrashSkip.serializer()), value.skipped)
		}
	}

	override fun deserialize(decoder: Decoder): LogRestoreResult = decoder.decodeStructure(descriptor) {
		// One bit per decoded element; the constructor fills in defaults for the missing ones
		var seen1 = 0
		var local0: Int = 0
		var local1: List<LogTrashSkip>? = null
		while (true) {
			val index = decodeElementIndex(descriptor)
			when (index) {
				-1 -> break
				0 -> {
					local0 = decodeIntElement(descriptor, 0)
					// Bit 0 marks restored and bit 1 marks skipped, so both present gives 0x3.
					seen1 = seen1 or 0x1
				}
				1 -> {
					local1 = decodeNullableSerializableElement(descriptor, 1, ListSerializer(LogTrashSkip.serializer()), local1)
					seen1 = seen1 or 0x2
				}
				else -> throw UnknownFieldException(index)
			}
		}
		// The mask goes first, then the values in descriptor order.
		LogRestoreResult(seen1, local0, local1)
	}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), ListSerializer(LogTrashSkip.serializer()).nullable)
}
