/*
 * Hand-written kotlinx.serialization serializer for CountResponse, with two optional nullable Int
 * elements: count at index 0 and skipped at index 1. serialize omits each null field unless the
 * format encodes defaults. deserialize reads elements in any order and leaves absent ones null, so
 * an empty object decodes to CountResponse(null, null).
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

@OptIn(ExperimentalSerializationApi::class)
object CountResponseSerializer : KSerializer<CountResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.CountResponse") {
        element<Int?>("count", isOptional = true)
        element<Int?>("skipped", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: CountResponse) {
        val output = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is checked first so that a format configured to encode
        // defaults still writes an explicit null; otherwise count = null produces no element at
        // all.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.count != null) {
            output.encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.count)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.skipped != null) {
            output.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.skipped)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CountResponse {
        val input = decoder.beginStructure(descriptor)
        var count: Int? = null
        var skipped: Int? = null
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // The current value is passed in as the previous one, and a repeated key replaces
                // it.
                0 -> count = input.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), count)
                1 -> skipped = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), skipped)
                else -> throw UnknownFieldException(index)
            }
        }
        // No field is required, so no MissingFieldException check follows.
        input.endStructure(descriptor)
        return CountResponse(
            count = count,
            skipped = skipped,
        )
    }
}
