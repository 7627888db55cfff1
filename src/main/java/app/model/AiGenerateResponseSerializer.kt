/*
 * Maps AiGenerateResponse to and from seven optional, nullable elements, and takes the serializers
 * for three of them from AiGenerateResponse.childSerializers. childSerializers() supplies the
 * element serializers, and descriptor is built from them in index order. serialize and deserialize
 * address every field by those same indices, 0 through 6. Encoding skips null fields unless the
 * format asks for defaults, and decoding leaves any absent field null, so no field is required and
 * no presence mask is kept.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AiGenerateResponseSerializer : GeneratedSerializer<AiGenerateResponse> {
    /**
     * The order of these elements fixes the indices 0 to 6 used in serialize and deserialize, so
     * adding or reordering an element means changing all three places together; every element is
     * optional, so a missing key is never an error.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AiGenerateResponse") {
        val children = childSerializers()
        element("drafts", children[0].descriptor, isOptional = true)
        element("conflicts", children[1].descriptor, isOptional = true)
        element("logDate", children[2].descriptor, isOptional = true)
        element("isSupplement", children[3].descriptor, isOptional = true)
        element("project", children[4].descriptor, isOptional = true)
        element("legacy", children[5].descriptor, isOptional = true)
        element("userTemplateId", children[6].descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: AiGenerateResponse) {
        val output = encoder.beginStructure(descriptor)
        // Indices 0, 1 and 5 of this array supply the serializers for drafts, conflicts and
        // legacy, and the casts to KSerializer<Any> are unchecked, so the entries must keep those
        // positions.
        val h = AiGenerateResponse.childSerializers
        val output_ = output
        val serialDesc = descriptor
        // A null field is written only when the format asks for default values and is otherwise
        // left out; for example, a response whose only non-null field is logDate encodes as a
        // single element.
        if (output_.shouldEncodeElementDefault(serialDesc, 0) || value.drafts != null) {
            output_.encodeNullableSerializableElement(serialDesc, 0, h[0] as KSerializer<Any>, value.drafts)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 1) || value.conflicts != null) {
            output_.encodeNullableSerializableElement(serialDesc, 1, h[1] as KSerializer<Any>, value.conflicts)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 2) || value.logDate != null) {
            output_.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), value.logDate)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 3) || value.isSupplement != null) {
            output_.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), value.isSupplement)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 4) || value.project != null) {
            output_.encodeNullableSerializableElement(serialDesc, 4, AiProjectInfoSerializer, value.project)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 5) || value.legacy != null) {
            output_.encodeNullableSerializableElement(serialDesc, 5, h[5] as KSerializer<Any>, value.legacy)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 6) || value.userTemplateId != null) {
            output_.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), value.userTemplateId)
        }
        output_.endStructure(serialDesc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): AiGenerateResponse {
        val input = decoder.beginStructure(descriptor)
        val h = AiGenerateResponse.childSerializers
        // Every local starts as null, which is also the value a field keeps when its key never
        // appears in the input.
        var drafts: Map<*, *>? = null
        var conflicts: Map<*, *>? = null
        var logDate: String? = null
        var isSupplement: Boolean? = null
        var project: AiProjectInfo? = null
        var legacy: Map<*, *>? = null
        var userTemplateId: String? = null
        loop@ while (true) {
            when (val elementIndex = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // Each branch passes the current value as the previous-value argument, so a
                // repeated key reaches the element serializer along with what was read before.
                0 -> drafts = input.decodeNullableSerializableElement<Map<*, *>>(descriptor, 0, h[0] as KSerializer<Map<*, *>>, drafts)
                1 -> conflicts = input.decodeNullableSerializableElement<Map<*, *>>(descriptor, 1, h[1] as KSerializer<Map<*, *>>, conflicts)
                2 -> logDate = input.decodeNullableSerializableElement<String>(descriptor, 2, String.serializer(), logDate)
                3 -> isSupplement = input.decodeNullableSerializableElement<Boolean>(descriptor, 3, Boolean.serializer(), isSupplement)
                4 -> project = input.decodeNullableSerializableElement<AiProjectInfo>(descriptor, 4, AiProjectInfoSerializer, project)
                5 -> legacy = input.decodeNullableSerializableElement<Map<*, *>>(descriptor, 5, h[5] as KSerializer<Map<*, *>>, legacy)
                6 -> userTemplateId = input.decodeNullableSerializableElement<String>(descriptor, 6, String.serializer(), userTemplateId)
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        input.endStructure(descriptor)
        // The maps were read as Map<*, *>, so castMap hands them to the constructor's parameter
        // types without checking their keys or values at runtime.
        return AiGenerateResponse(
            castMap(drafts),
            castMap(conflicts),
            logDate,
            isSupplement,
            project,
            castMap(legacy),
            userTemplateId,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val h = AiGenerateResponse.childSerializers
        // Each serializer is wrapped in nullable so that the descriptor marks every element as
        // nullable, which matches the nullable locals in deserialize.
        return arrayOf((h[0] as KSerializer<Any>).nullable, (h[1] as KSerializer<Any>).nullable, String.serializer().nullable, Boolean.serializer().nullable, AiProjectInfoSerializer.nullable, (h[5] as KSerializer<Any>).nullable, String.serializer().nullable)
    }

    /**
     * Empty because AiGenerateResponse is serialized without type arguments.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    @Suppress("UNCHECKED_CAST")
    private fun <T> castMap(value: Map<*, *>?): T = value as T
}
