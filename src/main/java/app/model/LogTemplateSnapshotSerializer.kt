/*
 * Hand-written kotlinx.serialization serializer for LogTemplateSnapshot, whose six elements are
 * all optional and nullable. serialize writes each field in index order and skips nulls unless the
 * format encodes defaults. deserialize collects elements in any order into nullable locals and
 * builds the snapshot after the structure ends, so every field left out of the input is null. The
 * structure field is carried as a raw JsonElement, which ties that element to the Json format.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

@OptIn(ExperimentalSerializationApi::class)
object LogTemplateSnapshotSerializer : KSerializer<LogTemplateSnapshot> {
    /**
     * Indices 0 to 5 follow this declaration order and are repeated as literals in serialize and
     * deserialize, so all three must change together.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.LogTemplateSnapshot") {
        element<String?>("id", isOptional = true)
        element<String?>("name", isOptional = true)
        // Declared as JsonElement so that the template structure passes through as an unparsed
        // JSON tree of any shape.
        element<JsonElement?>("structure", isOptional = true)
        element<String?>("scope", isOptional = true)
        element<String?>("projectId", isOptional = true)
        element<String?>("logType", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: LogTemplateSnapshot) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.structure != null) {
            // JsonElement.serializer() works only with a Json encoder, so encoding a non-null
            // structure with another format fails here.
            output.encodeNullableSerializableElement(descriptor, 2, JsonElement.serializer(), value.structure)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.scope != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.scope)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.projectId != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.projectId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.logType != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.logType)
        }
        output.endStructure(descriptor)
    }

    /**
     * Each decoded index writes its own local. An index seen twice keeps the later value, and any
     * index outside 0 to 5 raises UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): LogTemplateSnapshot {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var name: String? = null
        var structure: JsonElement? = null
        var scope: String? = null
        var projectId: String? = null
        var logType: String? = null
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> id = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                1 -> name = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
                2 -> structure = input.decodeNullableSerializableElement(descriptor, 2, JsonElement.serializer(), structure)
                3 -> scope = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), scope)
                4 -> projectId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), projectId)
                5 -> logType = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), logType)
                else -> throw UnknownFieldException(index)
            }
        }
        // With no field required, an empty object yields a snapshot with all six fields null.
        input.endStructure(descriptor)
        return LogTemplateSnapshot(
            id = id,
            name = name,
            structure = structure,
            scope = scope,
            projectId = projectId,
            logType = logType,
        )
    }
}
