/*
 * Serializer for LogPermanentDeleteResult with two optional elements: an Int count at index 0 and
 * a nullable list at index 1, whose element serializer comes from
 * LogPermanentDeleteResult.childSerializers. Unless the format asks for defaults, encoding omits
 * deleted when it is 0 and skipped when it is null. Decoding restores exactly those defaults for
 * absent keys, so an omitted field round-trips to the same value.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object LogPermanentDeleteResultSerializer : GeneratedSerializer<LogPermanentDeleteResult> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LogPermanentDeleteResult", this, 2).apply {
        addElement("deleted", true)
        addElement("skipped", true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: LogPermanentDeleteResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        val cs = LogPermanentDeleteResult.childSerializers as Array<KSerializer<Any>>
        var hasDeleted = false
        // Example: with deleted = 3 and skipped = null, and defaults not encoded, only deleted is
        // written; with deleted = 0, nothing is written for index 0.
        if (output.shouldEncodeElementDefault(desc, 0) || value.deleted != 0) { hasDeleted = true }
        if (hasDeleted) output.encodeIntElement(desc, 0, value.deleted)
        var hasSkipped = false
        if (output.shouldEncodeElementDefault(desc, 1) || value.skipped != null) { hasSkipped = true }
        if (hasSkipped) output.encodeNullableSerializableElement(desc, 1, cs[1], value.skipped)
        output.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val cs = LogPermanentDeleteResult.childSerializers as Array<KSerializer<Any>>
        // Index 0 uses the built-in IntSerializer; only index 1 needs the companion entry, made
        // nullable to match the property type.
        return arrayOf(IntSerializer, cs[1].nullable)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): LogPermanentDeleteResult {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val cs = LogPermanentDeleteResult.childSerializers as Array<KSerializer<Any>>
        var deleted = 0
        var skipped: List<LogTrashSkip>? = null
        var loop = true
        while (loop) {
            // A repeated key overwrites the local, and any index other than -1, 0 or 1 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> loop = false
                0 -> deleted = input.decodeIntElement(desc, 0)
                1 -> skipped = input.decodeNullableSerializableElement(desc, 1, cs[1], skipped) as List<LogTrashSkip>?
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        return LogPermanentDeleteResult(deleted, skipped)
    }
}
