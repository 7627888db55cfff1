/*
 * Encodes OverviewStats as six optional elements, a nested LogStats value followed by five integer
 * counts, and decodes them back. Writing skips each element that still equals a fresh LogStats()
 * or zero, unless output.n(descriptor) returns true. Reading fills local variables from whichever
 * elements the decoder reports and sets one bit per element in a six-bit mask before building the
 * result.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

object OverviewStatsSerializer : GeneratedSerializer<OverviewStats> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.OverviewStats", this, 6).apply {
    // All six elements are flagged optional, and deserialize has no missing-field check.
    addElement("logs", true)
    addElement("photos", true)
    addElement("contactOrders", true)
    addElement("visaOrders", true)
    addElement("aiFiles", true)
    addElement("sgoSessions", true)
}

override fun serialize(encoder: Encoder, value: OverviewStats) {
    val output = encoder.beginStructure(descriptor)
    val logs = value.logs
    val photos = value.photos
    val contactOrders = value.contactOrders
    val visaOrders = value.visaOrders
    val aiFiles = value.aiFiles
    val sgoSessions = value.sgoSessions
    // logs is compared with != against a newly built LogStats() to decide whether it is written.
    if (output.n(descriptor) || logs != LogStats()) {
        output.encodeSerializableElement(descriptor, 0, LogStatsSerializer, logs)
    }
    if (output.n(descriptor) || photos != 0) {
        // The counts at indices 1 to 5 go through output.y, which takes the index first and the
        // descriptor last.
        output.y(1, photos, descriptor)
    }
    if (output.n(descriptor) || contactOrders != 0) {
        output.y(2, contactOrders, descriptor)
    }
    if (output.n(descriptor) || visaOrders != 0) {
        output.y(3, visaOrders, descriptor)
    }
    if (output.n(descriptor) || aiFiles != 0) {
        output.y(4, aiFiles, descriptor)
    }
    if (output.n(descriptor) || sgoSessions != 0) {
        output.y(5, sgoSessions, descriptor)
    }
    output.endStructure(descriptor)
}

override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(LogStatsSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer)

override fun deserialize(decoder: Decoder): OverviewStats {
    val input = decoder.beginStructure(descriptor)
    // logs stays null if index 0 never arrives, unlike the counts, which start at 0.
    var logs: LogStats? = null
    var photos = 0
    var contactOrders = 0
    var visaOrders = 0
    var aiFiles = 0
    var sgoSessions = 0
    // Bits run 1, 2, 4, 8, 16 and 32 for indices 0 to 5; for example, input with only photos and
    // aiFiles gives 2 or 16 = 18.
    var bitMask = 0
    var decoding = true
    while (decoding) {
        when (val index = input.decodeElementIndex(descriptor)) {
            -1 -> decoding = false
            0 -> {
                logs = input.decodeSerializableElement(descriptor, 0, LogStatsSerializer, logs)
                bitMask = bitMask or 1
            }
            1 -> {
                photos = input.decodeIntElement(descriptor, 1)
                bitMask = bitMask or 2
            }
            2 -> {
                contactOrders = input.decodeIntElement(descriptor, 2)
                bitMask = bitMask or 4
            }
            3 -> {
                visaOrders = input.decodeIntElement(descriptor, 3)
                bitMask = bitMask or 8
            }
            4 -> {
                aiFiles = input.decodeIntElement(descriptor, 4)
                bitMask = bitMask or 16
            }
            5 -> {
                sgoSessions = input.decodeIntElement(descriptor, 5)
                bitMask = bitMask or 32
            }
            else -> throw UnknownFieldException(index)
        }
    }
    input.endStructure(descriptor)
    // logs may still be null here; it is passed as it is, next to the mask that records whether
    // index 0 was read.
    return OverviewStats(bitMask, logs, photos, contactOrders, visaOrders, aiFiles, sgoSessions)
}
}
