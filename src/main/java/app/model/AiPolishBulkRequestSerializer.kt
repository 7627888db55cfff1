/*
 * Encodes and decodes an AiPolishBulkRequest as a structure with one required element, fields,
 * which is a list of AiPolishFieldRequest values. serialize writes the list through a list
 * serializer. deserialize loops over element indices until it gets -1, records in a bit mask
 * whether the list was seen, and raises the missing-field error if it was not. Each call builds
 * its own list serializer rather than keeping a stored one.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object AiPolishBulkRequestSerializer : GeneratedSerializer<AiPolishBulkRequest> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AiPolishBulkRequest", this, 1).apply {
    // false marks the element as not optional, so deserialize insists on it.
    addElement("fields", false)
}

override fun serialize(encoder: Encoder, value: AiPolishBulkRequest) {
    val output = encoder.beginStructure(descriptor)
    val v = arrayOf(ListSerializer(AiPolishFieldRequest.serializer()))
    output.encodeSerializableElement(descriptor, 0, v[0], value.fields)
    output.endStructure(descriptor)
}

override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
/**
 * The one list serializer, the same one serialize and deserialize build.
 */
override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(ListSerializer(AiPolishFieldRequest.serializer()))

override fun deserialize(decoder: Decoder): AiPolishBulkRequest {
    val input = decoder.beginStructure(descriptor)
    val v = arrayOf(ListSerializer(AiPolishFieldRequest.serializer()))
    var fields: List<AiPolishFieldRequest>? = null
    var bitMask = 0
    var decoding = true
    while (decoding) {
        when (val index = input.decodeElementIndex(descriptor)) {
            -1 -> decoding = false
            0 -> {
                // The current value, null before the first read, is handed back as the previous
                // value.
                fields = input.decodeSerializableElement(descriptor, 0, v[0], fields)
                // There is only one element, so setting the mask to 1 has the same effect as
                // or-ing in bit 1.
                bitMask = 1
            }
            else -> throw UnknownFieldException(index)
        }
    }
    input.endStructure(descriptor)
    if (bitMask and 1 != 1) throwMissingFieldException(bitMask, 1, descriptor)
    return AiPolishBulkRequest(fields!!)
}
}
