/*
 * Converts SetNameResponse, which has two optional nullable fields, to and from a structured
 * format. Encoding skips a null field unless the format asks for defaults. Decoding marks the
 * fields it sees in a two-bit mask and picks the constructor call that matches it.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in is required for the internal GeneratedSerializer and PluginGeneratedSerialDescriptor
 * types.
 */
@OptIn(InternalSerializationApi::class)
object SetNameResponseSerializer : GeneratedSerializer<SetNameResponse> {
	/**
	 * Both elements are optional, so an empty object is valid input.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.SetNameResponse", this, 2).apply {
		addElement("displayName", isOptional = true)
		addElement("remainingToday", isOptional = true)
	}

	override fun serialize(encoder: Encoder, value: SetNameResponse) = encoder.encodeStructure(descriptor) {
		if (shouldEncodeElementDefault(descriptor, 0) || value.displayName != null) {
			encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.displayName)
		}
		if (shouldEncodeElementDefault(descriptor, 1) || value.remainingToday != null) {
			// remainingToday is written through Int.serializer, so it appears as a number whenever
			// it is present.
			encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.remainingToday)
		}
	}

	/**
	 * Assigns each present field to its local until the decoder returns -1. Indexes other than 0
	 * and 1 raise UnknownFieldException.
	 */
	override fun deserialize(decoder: Decoder): SetNameResponse = decoder.decodeStructure(descriptor) {
		// One bit per decoded element; the constructor fills in defaults for the missing ones
		var seen1 = 0
		var local0: String? = null
		var local1: Int? = null
		while (true) {
			val index = decodeElementIndex(descriptor)
			when (index) {
				-1 -> break
				0 -> {
					local0 = decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
					seen1 = seen1 or 0x1
				}
				1 -> {
					// A non-integer value for remainingToday fails inside Int.serializer, before
					// the mask is set.
					local1 = decodeNullableSerializableElement(descriptor, 1, Int.serializer(), local1)
					seen1 = seen1 or 0x2
				}
				else -> throw UnknownFieldException(index)
			}
		}
		// Only the elements marked in the mask are passed, so the rest keep their defaults.
		when (seen1) {
			// Mask 0x3 means both keys were present, for example displayName "a" with
			// remainingToday 2. A key with an explicit null still sets its bit and passes null
			// through.
			0x3 -> SetNameResponse(displayName = local0, remainingToday = local1)
			// Only displayName arrived, so remainingToday keeps its constructor default.
			0x1 -> SetNameResponse(displayName = local0)
			0x2 -> SetNameResponse(remainingToday = local1)
			else -> SetNameResponse()
		}
	}

	/**
	 * These are the element serializers in descriptor order, and the descriptor builds its element
	 * descriptors from them. Index 0 is the nullable String and index 1 the nullable Int.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, Int.serializer().nullable)
}
