/*
 * Handles encoding and decoding of SetDefaultLogTemplateData, whose three elements, logType,
 * defaultTemplateId and isSystem, are all optional. serialize omits null strings and a false
 * isSystem unless the format wants defaults. deserialize starts from null, null and false, so an
 * empty input object decodes to exactly those values. No element is required, so there is no
 * presence mask and no missing-field check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SetDefaultLogTemplateDataSerializer : kotlinx.serialization.internal.GeneratedSerializer<SetDefaultLogTemplateData> {
    /**
     * Index order here (0 logType, 1 defaultTemplateId, 2 isSystem) is the order used by every
     * encode and decode call and by childSerializers.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.SetDefaultLogTemplateData", this, 3).apply {
        addElement("logType", true)
        addElement("defaultTemplateId", true)
        addElement("isSystem", true)
    }
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SetDefaultLogTemplateData) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        if (output.shouldEncodeElementDefault(desc, 0) || value.logType != null) {
            output.encodeNullableSerializableElement(desc, 0, kotlinx.serialization.internal.StringSerializer, value.logType)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.defaultTemplateId != null) {
            output.encodeNullableSerializableElement(desc, 1, kotlinx.serialization.internal.StringSerializer, value.defaultTemplateId)
        }
        // IsSystem is a plain Boolean, so false is the skipped value and true is written whenever
        // present.
        if (output.shouldEncodeElementDefault(desc, 2) || value.isSystem) {
            output.encodeBooleanElement(desc, 2, value.isSystem)
        }
        output.endStructure(desc)
    }
    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * The result is built only from the locals below, so keys absent from the input fall back to
     * their initial values.
     */
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SetDefaultLogTemplateData {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var logType: String? = null
        var defaultTemplateId: String? = null
        var isSystem: Boolean = false
        var running = true
        // Loops until decodeElementIndex returns -1. A repeated key overwrites the earlier value,
        // and any other unexpected index throws.
        while (running) {
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> running = false
                0 -> logType = input.decodeNullableSerializableElement(desc, 0, kotlinx.serialization.internal.StringSerializer, logType)
                1 -> defaultTemplateId = input.decodeNullableSerializableElement(desc, 1, kotlinx.serialization.internal.StringSerializer, defaultTemplateId)
                2 -> isSystem = input.decodeBooleanElement(desc, 2)
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        return SetDefaultLogTemplateData(logType = logType, defaultTemplateId = defaultTemplateId, isSystem = isSystem)
    }
    /**
     * Nullable string serializers for the first two elements and a non-null BooleanSerializer for
     * isSystem, matching the element types in index order.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer)
}
