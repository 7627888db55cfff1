/*
 * Converts DailyAttendanceData to and from an encoded structure with an optional, nullable date at
 * index 0 and an optional records list at index 1. Decoding collects whichever elements appear
 * into locals. After ending the structure, it builds the object and turns missing records into an
 * empty list. Encoding mirrors that default: the date is skipped when null and the list when
 * empty, unless the format asks for defaults. As a result, an omitted list and an empty list
 * decode to the same value.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object DailyAttendanceDataSerializer : GeneratedSerializer<DailyAttendanceData> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.DailyAttendanceData", this, 2).apply {
        addElement("date", true)
        addElement("records", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Index 1 is the records list serializer; encoding and decoding the list share it.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        ListSerializer(AttendanceRecord.serializer()),
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DailyAttendanceData {
        val composite = decoder.beginStructure(descriptor)
        // The unchecked casts below rely on childSerializers[1] handling
        // List<AttendanceRecord>.
        val childSerializers = childSerializers()
        var localDate: String? = null
        var localRecords: List<AttendanceRecord>? = null

        mainLoop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break@mainLoop
                0 -> {
                    localDate = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), localDate)
                }
                1 -> {
                    // Unlike the date, the list is decoded as non-nullable, so a present records
                    // element must hold a list of AttendanceRecord values.
                    localRecords = composite.decodeSerializableElement(
                        descriptor, 1, childSerializers[1] as KSerializer<List<AttendanceRecord>>, localRecords
                    )
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Input with no records element yields an empty list, the same default that serialize
        // leaves out.
        return DailyAttendanceData(
            date = localDate,
            records = localRecords ?: emptyList(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: DailyAttendanceData) {
        val output = encoder.beginStructure(descriptor)
        val childSerializers = childSerializers()
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.date != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.date)
        }
        // The comparison uses list equality, so any empty list counts as the default and is
        // skipped, not just one particular instance. For example, records = [] with defaults off
        // yields only the date element.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.records != emptyList<AttendanceRecord>()) {
            output.encodeSerializableElement(
                descriptor, 1, childSerializers[1] as KSerializer<List<AttendanceRecord>>, value.records
            )
        }
        output.endStructure(descriptor)
    }
}
