/*
 * Serializes AttendanceMonthly: a nullable month, a list of day strings and a list of
 * AttendanceMonthlyWorker entries, all optional. serialize omits each element that equals its
 * default (null or an empty list) unless the format asks for defaults. deserialize fills the same
 * defaults back in for absent elements, so an omitted value round-trips unchanged. The element
 * indices 0 to 2 tie the descriptor, both methods and childSerializers together.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object AttendanceMonthlySerializer : GeneratedSerializer<AttendanceMonthly> {
    /**
     * All three elements are optional, so an empty object decodes to a null month and two empty
     * lists.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AttendanceMonthly") {
        element("month", String.serializer().nullable.descriptor, annotations = emptyList(), isOptional = true)
        element("days", ListSerializer(String.serializer()).descriptor, annotations = emptyList(), isOptional = true)
        element("workers", ListSerializer(AttendanceMonthlyWorker.serializer()).descriptor, annotations = emptyList(), isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: AttendanceMonthly) {
        val composite = encoder.beginStructure(descriptor)
        // month is written only when it is non-null or defaults are requested. When it is written
        // while null, it encodes as an explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.month != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.month)
        }
        // List equality is structural, so any empty list is skipped whatever its implementation.
        // For example, days = listOf() is omitted, while listOf("01") is written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.days != emptyList<String>()) {
            composite.encodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()), value.days)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.workers != emptyList<AttendanceMonthlyWorker>()) {
            composite.encodeSerializableElement(descriptor, 2, ListSerializer(AttendanceMonthlyWorker.serializer()), value.workers)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): AttendanceMonthly {
        val composite = decoder.beginStructure(descriptor)
        var month: String? = null
        var days: List<String>? = null
        var workers: List<AttendanceMonthlyWorker>? = null
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break
                // The value decoded so far is passed as the previous value; if a key repeats, the
                // result replaces this local.
                0 -> month = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), month)
                1 -> days = composite.decodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()), days)
                2 -> workers = composite.decodeSerializableElement(descriptor, 2, ListSerializer(AttendanceMonthlyWorker.serializer()), workers)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Absent lists become empty lists, matching exactly the values that serialize leaves out.
        return AttendanceMonthly(
            month = month,
            days = days ?: emptyList(),
            workers = workers ?: emptyList(),
        )
    }

    /**
     * Element 0 uses the nullable wrapper, which matches the nullable descriptor declared for
     * month.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer().nullable,
        ListSerializer(String.serializer()),
        ListSerializer(AttendanceMonthlyWorker.serializer()),
    )
}
