/*
 * Hand-written kotlinx.serialization serializer that turns an AttendanceRecord into a ten-field
 * structure and back. The descriptor fixes each field's name, index and optionality, and
 * deserialize and serialize address fields only by those indices, so the element order in the
 * descriptor, the when branches and the encode calls must stay in step. Decoding gathers fields
 * into locals in whatever order the input gives them, then checks the two required fields before
 * building the record. Encoding always writes the required fields, and writes each nullable field
 * only when it is set or the format asks for defaults.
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
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AttendanceRecordSerializer : KSerializer<AttendanceRecord> {
    /**
     * Element order sets indices 0 to 9. Only workerId and status are non-optional, and
     * overtimeAmount is the one Int among the strings.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AttendanceRecord") {
        element("id", String.serializer().nullable.descriptor, isOptional = true)
        element("workerId", String.serializer().descriptor, isOptional = false)
        element("status", String.serializer().descriptor, isOptional = false)
        // The element is named date and holds a plain string, which deserialize passes unchanged
        // to the record's date parameter.
        element("date", String.serializer().nullable.descriptor, isOptional = true)
        element("workerName", String.serializer().nullable.descriptor, isOptional = true)
        element("remark", String.serializer().nullable.descriptor, isOptional = true)
        element("recordedBy", String.serializer().nullable.descriptor, isOptional = true)
        element("recorderName", String.serializer().nullable.descriptor, isOptional = true)
        element("overtimeType", String.serializer().nullable.descriptor, isOptional = true)
        element("overtimeAmount", Int.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Every local starts as null, so a field absent from the input stays null. For example, input
     * holding only workerId "w1" and status "present" yields a record with those two values and
     * every other property null.
     */
    override fun deserialize(decoder: Decoder): AttendanceRecord {
        val dec = decoder.beginStructure(descriptor)
        var id: String? = null
        var workerId: String? = null
        var status: String? = null
        var dateStr: String? = null
        var workerName: String? = null
        var remark: String? = null
        var recordedBy: String? = null
        var recorderName: String? = null
        var overtimeType: String? = null
        var overtimeAmount: Int? = null
        // Input order is not fixed, so the loop runs until DECODE_DONE rather than a fixed count.
        // A key that appears twice leaves the later value.
        while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // Nullable elements go through the nullable decode call, so an explicit null in
                // the input is accepted and stored as null.
                0 -> id = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                // Required fields use the non-null string decoder, so the format must supply a
                // real string for workerId or status. Only their absence reaches the check below.
                1 -> workerId = dec.decodeStringElement(descriptor, 1)
                2 -> status = dec.decodeStringElement(descriptor, 2)
                3 -> dateStr = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), dateStr)
                4 -> workerName = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), workerName)
                5 -> remark = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), remark)
                6 -> recordedBy = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), recordedBy)
                7 -> recorderName = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), recorderName)
                8 -> overtimeType = dec.decodeNullableSerializableElement(descriptor, 8, String.serializer(), overtimeType)
                9 -> overtimeAmount = dec.decodeNullableSerializableElement(descriptor, 9, Int.serializer(), overtimeAmount)
                else -> throw UnknownFieldException(index)
            }
        }
        // Runs after the loop and before validation, so the required-field check sees the complete
        // set of decoded values.
        dec.endStructure(descriptor)
        // workerId 与 status 为必填字段，缺失时一并报出
        if (workerId == null || status == null) {
            // For example, input lacking both fields reports [workerId, status], while input
            // lacking only status reports [status].
            throw MissingFieldException(
                listOfNotNull(
                    if (workerId == null) "workerId" else null,
                    if (status == null) "status" else null,
                ),
                descriptor.serialName,
            )
        }
        // Past the check, both locals are smart-cast to non-null String, so they can fill the
        // record's required parameters.
        return AttendanceRecord(
            id = id,
            workerId = workerId,
            status = status,
            date = dateStr,
            workerName = workerName,
            remark = remark,
            recordedBy = recordedBy,
            recorderName = recorderName,
            overtimeType = overtimeType,
            overtimeAmount = overtimeAmount,
        )
    }

    /**
     * Writes elements in ascending index order. A null field is left out unless
     * shouldEncodeElementDefault asks for it. Decoding maps an absent key back to null, so nulls
     * survive a round trip.
     */
    override fun serialize(encoder: Encoder, value: AttendanceRecord) {
        val enc = encoder.beginStructure(descriptor)
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
        }
        // workerId and status are written unconditionally, matching their non-optional descriptor
        // entries.
        enc.encodeStringElement(descriptor, 1, value.workerId)
        enc.encodeStringElement(descriptor, 2, value.status)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.date != null) {
            enc.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.date)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.workerName != null) {
            enc.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.workerName)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 5) || value.remark != null) {
            enc.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.remark)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 6) || value.recordedBy != null) {
            enc.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.recordedBy)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 7) || value.recorderName != null) {
            enc.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.recorderName)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 8) || value.overtimeType != null) {
            enc.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.overtimeType)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 9) || value.overtimeAmount != null) {
            // overtimeAmount uses the Int serializer. A null amount is omitted unless defaults are
            // encoded, in which case an explicit null is written.
            enc.encodeNullableSerializableElement(descriptor, 9, Int.serializer(), value.overtimeAmount)
        }
        enc.endStructure(descriptor)
    }
}
