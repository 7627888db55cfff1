/*
 * Converts CheckinRequest to and from a structure of two nullable, optional strings, date at index
 * 0 and remark at index 1. serialize leaves out whichever is null unless the format requests
 * defaults. deserialize starts both at null, so either field may be missing from the input.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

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

@OptIn(InternalSerializationApi::class)
object CheckinRequestSerializer : GeneratedSerializer<CheckinRequest> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.CheckinRequest", ) {
        element("date", String.serializer().nullable.descriptor, isOptional = true)
        element("remark", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable
    )
 
    override fun serialize(encoder: Encoder, value: CheckinRequest) {
        val composite = encoder.beginStructure(descriptor)
        // With defaults off, a request with a date and a null remark writes just the date element,
        // and decoding that output gives back the same request.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.date != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.date)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.remark != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.remark)
        }
        composite.endStructure(descriptor)
    }
 
    override fun deserialize(decoder: Decoder): CheckinRequest {
        val composite = decoder.beginStructure(descriptor)
        var date: String? = null
        var remark: String? = null
        var loop = true
        // The loop reads elements in whatever order the input gives them until DECODE_DONE; a
        // repeated key overwrites the earlier value, and any index other than 0 or 1 throws
        // UnknownFieldException.
        while (loop) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> date = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), date)
                1 -> remark = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), remark)
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the structure that beginStructure opened, before the request is
        // built.
        composite.endStructure(descriptor)
        return CheckinRequest(
            date = date,
            remark = remark
        )
    }
}
