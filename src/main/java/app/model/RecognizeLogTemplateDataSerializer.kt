/*
 * Maps RecognizeLogTemplateData to a five-element structure and back. The structure holds the
 * required name and logType strings, then an optional list of LogTemplateField, an optional
 * nullable source image URL and an optional nullable model string. Decoding records each element
 * it reads in a bit mask and demands bits 1 and 2. The two nullable strings keep null when absent.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object RecognizeLogTemplateDataSerializer : GeneratedSerializer<RecognizeLogTemplateData> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.RecognizeLogTemplateData", this, 5).apply {
    addElement("name", false)
    addElement("logType", false)
    // Only the first two elements are required; the last three are marked true and may be absent
    // from the input.
    addElement("fields", true)
    addElement("sourceImageUrl", true)
    addElement("model", true)
}

override fun serialize(encoder: Encoder, value: RecognizeLogTemplateData) {
    val output = encoder.beginStructure(descriptor)
    // childSerializers() builds a new array on every call, so serialize and deserialize each hold
    // their own copy for the length of the call.
    val childSerializers = childSerializers()
    val name = value.name
    val logType = value.logType
    val fields = value.fields
    val sourceImageUrl = value.sourceImageUrl
    val model = value.model
    // name and logType are written unconditionally, because the descriptor marks them required.
    output.encodeStringElement(descriptor, 0, name)
    output.encodeStringElement(descriptor, 1, logType)
    // Optional elements are skipped while they hold their default value.
    if (output.shouldEncodeElementDefault(descriptor, 2) || fields != emptyList<LogTemplateField>()) {
        // The cast is unchecked because childSerializers() returns KSerializer<*>.
        @Suppress("UNCHECKED_CAST")
        output.encodeSerializableElement(descriptor, 2, childSerializers[2] as kotlinx.serialization.KSerializer<List<LogTemplateField>>, fields)
    }
    if (output.shouldEncodeElementDefault(descriptor, 3) || sourceImageUrl != null) {
        // This uses the nullable encode call because sourceImageUrl can be null when the element
        // is written only because defaults are requested.
        output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, sourceImageUrl)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || model != null) {
        output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, model)
    }
    output.endStructure(descriptor)
}

override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
/**
 * The order follows the descriptor. Index 2 is the list serializer that serialize and deserialize
 * also take from here, so encoding and decoding use the same one.
 */
override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = ListSerializer(LogTemplateField.serializer()).let { v ->
    arrayOf(StringSerializer, StringSerializer, v, StringSerializer.nullable, StringSerializer.nullable)
}

override fun deserialize(decoder: Decoder): RecognizeLogTemplateData {
    val input = decoder.beginStructure(descriptor)
    val v = childSerializers()
    var name: String? = null
    var logType: String? = null
    var fields: List<LogTemplateField>? = null
    // The nullable strings need no fallback, since null is both their starting value and their
    // default.
    var sourceImageUrl: String? = null
    var model: String? = null
    var bitMask = 0
    var decoding = true
    while (decoding) {
        when (val index = input.decodeElementIndex(descriptor)) {
            -1 -> decoding = false
            0 -> {
                name = input.decodeStringElement(descriptor, 0)
                bitMask = bitMask or 1
            }
            1 -> {
                logType = input.decodeStringElement(descriptor, 1)
                bitMask = bitMask or 2
            }
            2 -> {
                // The current list is passed as the previous value, and it is null on the first
                // read.
                @Suppress("UNCHECKED_CAST")
                fields = input.decodeSerializableElement(descriptor, 2, v[2] as kotlinx.serialization.KSerializer<List<LogTemplateField>>, fields)
                bitMask = bitMask or 4
            }
            3 -> {
                sourceImageUrl = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, sourceImageUrl)
                bitMask = bitMask or 8
            }
            4 -> {
                model = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, model)
                bitMask = bitMask or 16
            }
            else -> throw UnknownFieldException(index)
        }
    }
    input.endStructure(descriptor)
    // A required field that was never read throws the missing-field error; an absent list takes the
    // model's empty default.
    if ((bitMask and 3) != 3) throwMissingFieldException(bitMask, 3, descriptor)
    // Example: a mask of 5 (name and fields read, logType absent) would have thrown above. Any
    // mask with both low bits set reaches this line, so name!! and logType!! succeed.
    return RecognizeLogTemplateData(name!!, logType!!, fields ?: emptyList(), sourceImageUrl, model)
}
}
