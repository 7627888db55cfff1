/*
 * Hand-written kotlinx.serialization serializer that maps AttendanceStatusItem to a four-element
 * structure and back. serialize always writes workerId and status. It writes each overtime field
 * only when that field is non-null or the format asks for defaults. deserialize reads elements
 * into locals in whatever order the decoder reports them, then builds the item once DECODE_DONE
 * arrives. The indices 0 to 3 are shared by the descriptor, both methods and the constructor call,
 * so they must change together.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object AttendanceStatusItemSerializer : KSerializer<AttendanceStatusItem> {
    /**
     * Elements 2 and 3 are nullable and optional, which is what lets serialize leave them out.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AttendanceStatusItem") {
        element("workerId", String.serializer().descriptor)
        element("status", String.serializer().descriptor)
        element("overtimeType", String.serializer().nullable.descriptor, isOptional = true)
        element("overtimeAmount", Int.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: AttendanceStatusItem) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.workerId)
            encodeStringElement(descriptor, 1, value.status)
            // Under Json's default settings shouldEncodeElementDefault is false, so a null
            // overtimeType leaves its key out entirely. With encodeDefaults on, it is written as
            // null.
            if (shouldEncodeElementDefault(descriptor, 2) || value.overtimeType != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.overtimeType)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.overtimeAmount != null) {
                encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.overtimeAmount)
            }
        }
    }

    override fun deserialize(decoder: Decoder): AttendanceStatusItem {
        return decoder.decodeStructure(descriptor) {
            // Unlike the overtime fields, workerId and status fall back to empty strings when
            // absent, so no missing-field error is raised.
            var workerId = ""
            var status = ""
            var overtimeType: String? = null
            var overtimeAmount: Int? = null

            while (true) {
                // Any index outside 0 to 3, such as an unknown-name marker, throws. A repeated
                // index overwrites the earlier value.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> workerId = decodeStringElement(descriptor, 0)
                    1 -> status = decodeStringElement(descriptor, 1)
                    2 -> overtimeType = decodeNullableSerializableElement(descriptor, 2, String.serializer(), overtimeType)
                    3 -> overtimeAmount = decodeNullableSerializableElement(descriptor, 3, Int.serializer(), overtimeAmount)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }

            AttendanceStatusItem(workerId, status, overtimeType, overtimeAmount)
        }
    }
}
