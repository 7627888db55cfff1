/*
 * Converts PermanentDeleteRequest to and from a structure of three nullable, optional elements: a
 * list of id strings, an all flag and a projectId. serialize writes each element only when it is
 * non-null or the format requests defaults. deserialize starts each one at null, so a request can
 * carry any subset of them. Indices 0 to 2 line up across the descriptor, childSerializers and
 * both methods.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import com.elvaria.app.data.model.PermanentDeleteRequest
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object PermanentDeleteRequestSerializer : GeneratedSerializer<PermanentDeleteRequest> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.PermanentDeleteRequest", ) {
        // ids uses a nullable list serializer, so null and an empty list stay distinct: null is
        // omitted, while an empty list is still written.
        element("ids", ListSerializer(String.serializer()).nullable.descriptor, isOptional = true)
        element("all", Boolean.serializer().nullable.descriptor, isOptional = true)
        element("projectId", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ListSerializer(String.serializer()).nullable,
        Boolean.serializer().nullable,
        String.serializer().nullable
    )
 
    override fun serialize(encoder: Encoder, value: PermanentDeleteRequest) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.ids != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, ListSerializer(String.serializer()), value.ids)
        }
        // all is a nullable Boolean, so false is written and only null is skipped; with defaults
        // off, ids null, all true and a non-null projectId write elements 1 and 2.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.all != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), value.all)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.projectId != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.projectId)
        }
        composite.endStructure(descriptor)
    }
 
    override fun deserialize(decoder: Decoder): PermanentDeleteRequest {
        val composite = decoder.beginStructure(descriptor)
        var ids: List<String>? = null
        var all: Boolean? = null
        var projectId: String? = null
        var loop = true
        while (loop) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> loop = false
                // The list decoded so far is passed as the previous value and the result replaces
                // ids; an index outside 0 to 2 raises UnknownFieldException.
                0 -> ids = composite.decodeNullableSerializableElement(descriptor, 0, ListSerializer(String.serializer()), ids)
                1 -> all = composite.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), all)
                2 -> projectId = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), projectId)
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the structure before the request is built from whatever subset was
        // present.
        composite.endStructure(descriptor)
        return PermanentDeleteRequest(
            ids = ids,
            all = all,
            projectId = projectId
        )
    }
}
