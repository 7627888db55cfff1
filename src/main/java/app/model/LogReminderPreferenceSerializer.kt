/*
 * Encodes a DailyTime as an object with three optional elements (enabled, hour and minute) and
 * rebuilds it from one. Writing leaves out any value equal to its default unless the format asks
 * for defaults. Reading starts from local fallback values and tracks only which elements appeared.
 * The serial name in the descriptor is LogReminderPreference, not DailyTime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object LogReminderPreferenceSerializer : GeneratedSerializer<DailyTime> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LogReminderPreference", this, 3).apply {
    // true marks each element optional, so input that lacks any of them still decodes.
    addElement("enabled", true)
    addElement("hour", true)
    addElement("minute", true)
}

override fun serialize(encoder: Encoder, value: DailyTime) {
    val output = encoder.beginStructure(descriptor)
    val enabled = value.enabled
    val hour = value.hour
    val minute = value.minute
    // Elements equal to their defaults (false, 19, 0) are skipped.
    if (output.shouldEncodeElementDefault(descriptor, 0) || enabled) {
        output.encodeBooleanElement(descriptor, 0, enabled)
    }
    // Example: with defaults off, hour 19 writes nothing here, while hour 7 is written.
    if (output.shouldEncodeElementDefault(descriptor, 1) || hour != 19) {
        output.encodeIntElement(descriptor, 1, hour)
    }
    if (output.shouldEncodeElementDefault(descriptor, 2) || minute != 0) {
        output.encodeIntElement(descriptor, 2, minute)
    }
    output.endStructure(descriptor)
}

override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(BooleanSerializer, IntSerializer, IntSerializer)

override fun deserialize(decoder: Decoder): DailyTime {
    val input = decoder.beginStructure(descriptor)
    // enabled and minute start at false and 0, the same values the serializer skips, so they need
    // no mask check.
    var enabled = false
    // hour starts at 0 rather than 19; the return below puts in 19 when bit 2 was never set.
    var hour = 0
    var minute = 0
    var bitMask = 0
    var decoding = true
    while (decoding) {
        when (val index = input.decodeElementIndex(descriptor)) {
            -1 -> decoding = false
            0 -> {
                enabled = input.decodeBooleanElement(descriptor, 0)
                bitMask = bitMask or 1
            }
            1 -> {
                hour = input.decodeIntElement(descriptor, 1)
                bitMask = bitMask or 2
            }
            2 -> {
                minute = input.decodeIntElement(descriptor, 2)
                // Bits 1 and 4 are set as well, but only bit 2 is looked at after the loop.
                bitMask = bitMask or 4
            }
            else -> throw UnknownFieldException(index)
        }
    }
    input.endStructure(descriptor)
    // An absent element takes the model's default (hour 19); the others start at theirs.
    return DailyTime(hour = if (bitMask and 2 != 0) hour else 19, minute = minute, enabled = enabled)
}
}
