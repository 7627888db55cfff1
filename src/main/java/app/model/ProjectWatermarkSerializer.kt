/*
 * Serializes ProjectWatermark as an eight-element structure whose indices descriptor fixes. The
 * elements are the id and projectId strings, a name with a fixed default literal, a nested config
 * written through ProjectWatermarkConfigSerializer, and the optional logoUrl, isDefault and two
 * timestamps. serialize omits each optional element whose value equals its default, unless the
 * format encodes defaults. deserialize only collects values and a presence bitmask and passes both
 * to the ProjectWatermark constructor, the mask as seen1, so no required-field check is made in
 * this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// ================= Project =================
@InternalSerializationApi
@OptIn(ExperimentalSerializationApi::class)
object ProjectWatermarkSerializer : GeneratedSerializer<ProjectWatermark> {
    override fun serialize(encoder: Encoder, value: ProjectWatermark) {
        val output = encoder.beginStructure(descriptor)
        val id: String = value.id
        val projectId: String = value.projectId
        val name: String = value.name
        val config: ProjectWatermarkConfig = value.config
        val logoUrl: String? = value.logoUrl
        val isDefault: Boolean = value.isDefault
        val createdAt: String? = value.createdAt
        val updatedAt: String? = value.updatedAt
        output.encodeStringElement(descriptor, 0, id)
        output.encodeStringElement(descriptor, 1, projectId)
        // name is skipped only when it equals the default literal and defaults are off; any other
        // name, an empty one included, is written.
        if (output.shouldEncodeElementDefault(descriptor, 2) || name != "默认水印") {
            output.encodeStringElement(descriptor, 2, name)
        }
        // config has no default and is written unconditionally, nested as its own structure.
        output.encodeSerializableElement(descriptor, 3, ProjectWatermarkConfigSerializer, config)
        if (output.shouldEncodeElementDefault(descriptor, 4) || logoUrl != null) {
            output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, logoUrl)
        }
        // isDefault is written only when true or when defaults are encoded, so with defaults off a
        // false value leaves the key out.
        if (output.shouldEncodeElementDefault(descriptor, 5) || isDefault) {
            output.encodeBooleanElement(descriptor, 5, isDefault)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || createdAt != null) {
            output.encodeNullableSerializableElement(descriptor, 6, StringSerializer, createdAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || updatedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 7, StringSerializer, updatedAt)
        }
        output.endStructure(descriptor)
    }

    /**
     * Elements are taken in whatever order the decoder reports them; each known index assigns its
     * local and sets its own bit.
     */
    override fun deserialize(decoder: Decoder): ProjectWatermark {
        var id: String? = null
        var projectId: String? = null
        var name: String? = null
        var config: ProjectWatermarkConfig? = null
        var logoUrl: String? = null
        var isDefault = false
        var createdAt: String? = null
        var updatedAt: String? = null

        // Bits 1, 2, 4 and so on up to 128 follow indices 0 to 7; input holding id, projectId and
        // config gives 1 + 2 + 8 = 11.
        var bitField0 = 0
        val input = decoder.beginStructure(descriptor)
        var shouldDecode = true

        while (shouldDecode) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> id = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 1 }
                1 -> projectId = input.decodeStringElement(descriptor, 1).also { bitField0 = bitField0 or 2 }
                2 -> name = input.decodeStringElement(descriptor, 2).also { bitField0 = bitField0 or 4 }
                // The config read so far goes in as the previous value, so a repeated config key
                // hands the decoder the earlier result.
                3 -> config = input.decodeSerializableElement(descriptor, 3, ProjectWatermarkConfigSerializer, config).also { bitField0 = bitField0 or 8 }
                4 -> logoUrl = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, logoUrl).also { bitField0 = bitField0 or 16 }
                5 -> isDefault = input.decodeBooleanElement(descriptor, 5).also { bitField0 = bitField0 or 32 }
                6 -> createdAt = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, createdAt).also { bitField0 = bitField0 or 64 }
                7 -> updatedAt = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer, updatedAt).also { bitField0 = bitField0 or 128 }
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        // Locals are passed unchecked, nulls included, and isDefault is false when its key was
        // absent; bitField0 travels with them as seen1.
        return ProjectWatermark(
            id = id,
            projectId = projectId,
            name = name,
            config = config,
            logoUrl = logoUrl,
            isDefault = isDefault,
            createdAt = createdAt,
            updatedAt = updatedAt,
            seen1 = bitField0
        )
    }

    /**
     * Optional flags match the defaults serialize compares against; id, projectId and config are
     * the non-optional elements.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ProjectWatermark", this, 8).apply {
            addElement("id", false)
            addElement("projectId", false)
            addElement("name", true)
            addElement("config", false)
            addElement("logoUrl", true)
            addElement("isDefault", true)
            addElement("createdAt", true)
            addElement("updatedAt", true)
        }

    /**
     * There is one entry per descriptor index, and the nullable wrappers sit exactly at the
     * elements that can hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            ProjectWatermarkConfigSerializer,
            StringSerializer.nullable,
            BooleanSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable
        )
    }
}
