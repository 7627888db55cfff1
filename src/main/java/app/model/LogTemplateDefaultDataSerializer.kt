/*
 * Maps LogTemplateDefaultData to three optional elements: the isSystem flag, a nested
 * LogTemplateRecord written through that record's own serializer, and a nullable systemLogType
 * string. Element indices 0 to 2 come from the descriptor order and are repeated in serialize and
 * deserialize. Values equal to their defaults are omitted on encode unless the format requests
 * defaults, and decoding restores those defaults, so a round trip yields the same object either
 * way.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * All three elements are optional, so an empty object decodes to isSystem = true with template and
 * systemLogType null.
 */
internal object LogTemplateDefaultDataSerializer : KSerializer<LogTemplateDefaultData> {
    /**
     * Because every element is optional, no input key is required and deserialize has no
     * requireNotNull checks.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.LogTemplateDefaultData") {
            element(
                "isSystem",
                Boolean.serializer().descriptor,
                isOptional = true,
            )
            element(
                "template",
                LogTemplateRecord.serializer().nullable.descriptor,
                isOptional = true,
            )
            element(
                "systemLogType",
                String.serializer().nullable.descriptor,
                isOptional = true,
            )
        }

    override fun serialize(encoder: Encoder, value: LogTemplateDefaultData) {
        encoder.encodeStructure(descriptor) {
            // isSystem defaults to true, so only false is written out
            if (shouldEncodeElementDefault(descriptor, 0) || !value.isSystem) {
                encodeBooleanElement(descriptor, 0, value.isSystem)
            }
            // template is written only when non-null or when defaults are requested, and in the
            // latter case an explicit null is written.
            if (shouldEncodeElementDefault(descriptor, 1) || value.template != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    LogTemplateRecord.serializer().nullable,
                    value.template,
                )
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.systemLogType != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    String.serializer().nullable,
                    value.systemLogType,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): LogTemplateDefaultData {
        // The locals start at the defaults, true and null, and those are the values absent
        // elements end up with.
        var system = true
        var template: LogTemplateRecord? = null
        var systemLogType: String? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                // A repeated index overwrites the earlier value; any index other than 0, 1 or 2
                // throws SerializationException.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> system = decodeBooleanElement(descriptor, 0)
                    // The nested record is decoded by its own serializer, and an explicit null
                    // leaves template null.
                    1 -> template = decodeNullableSerializableElement(
                        descriptor,
                        1,
                        LogTemplateRecord.serializer().nullable,
                        template,
                    )
                    2 -> systemLogType = decodeNullableSerializableElement(
                        descriptor,
                        2,
                        String.serializer().nullable,
                        systemLogType,
                    )
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        return LogTemplateDefaultData(
            isSystem = system,
            template = template,
            systemLogType = systemLogType,
        )
    }
}
