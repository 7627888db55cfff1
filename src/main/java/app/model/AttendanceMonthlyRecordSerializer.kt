/*
 * Serializer that converts an AttendanceMonthlyRecord to and from an encoded structure of six
 * optional, nullable fields. The descriptor fixes each field's name and index. childSerializers,
 * deserialize and serialize all address fields by those same indices, so adding or reordering a
 * field means changing all four together. Decoding reads elements in whatever order the format
 * delivers them, holds them in local variables, and builds the record after the structure ends.
 * Encoding writes each field only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AttendanceMonthlyRecordSerializer : GeneratedSerializer<AttendanceMonthlyRecord> {
    /**
     * Indices 0 to 5 here are the indices used in every method below. The true flag marks each
     * element optional, so input missing any of them still decodes and leaves that property null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AttendanceMonthlyRecord", this, 6).apply {
        addElement("id", true)
        addElement("status", true)
        addElement("remark", true)
        addElement("recordedBy", true)
        addElement("overtimeType", true)
        addElement("overtimeAmount", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Element types in descriptor order, all nullable: five strings and the integer overtime
     * amount. deserialize and serialize call the matching serializers directly rather than reading
     * this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): AttendanceMonthlyRecord {
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var status: String? = null
        var remark: String? = null
        var recordedBy: String? = null
        var overtimeType: String? = null
        var overtimeAmount: Int? = null

        // decodeElementIndex yields the index of the next element present in the input, or -1 once
        // the structure has no more. A field absent from the input keeps its initial null.
        mainLoop@ while (true) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@mainLoop
                0 -> id = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                1 -> status = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), status)
                2 -> remark = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), remark)
                3 -> recordedBy = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), recordedBy)
                4 -> overtimeType = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), overtimeType)
                5 -> overtimeAmount = composite.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), overtimeAmount)
                else -> {
                    // Reached only when the decoder yields an index this descriptor does not
                    // define.
                    throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the record is built, so the decoder finishes consuming
        // its input first.
        composite.endStructure(descriptor)
        return AttendanceMonthlyRecord(
            id = id,
            status = status,
            remark = remark,
            recordedBy = recordedBy,
            overtimeType = overtimeType,
            overtimeAmount = overtimeAmount,
        )
    }

    override fun serialize(encoder: Encoder, value: AttendanceMonthlyRecord) {
        val output = encoder.beginStructure(descriptor)
        // Each field is written when non-null, or when the format reports that defaults should be
        // encoded. For example, with defaults off, a record with only overtimeAmount = 3 encodes
        // as that single element. Decoding that output returns an equal record, because absent
        // fields come back null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.status != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.status)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.remark != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.remark)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.recordedBy != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.recordedBy)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.overtimeType != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.overtimeType)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.overtimeAmount != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Int.serializer(), value.overtimeAmount)
        }
        // Pairs with beginStructure above and must run after every element call.
        output.endStructure(descriptor)
    }
}
