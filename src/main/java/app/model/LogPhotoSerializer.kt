/*
 * Writes and reads LogPhoto as three elements: a required url string and the optional, nullable
 * filename and annotatedFrom strings. childSerializers() gives the element serializers, descriptor
 * is built from them, and both directions use the same indices, 0 to 2. Decoding records url's
 * arrival in a bit mask and throws before building the object if url never came.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object LogPhotoSerializer : GeneratedSerializer<LogPhoto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.LogPhoto") {
        val children = childSerializers()
        // url is declared without isOptional, so its absence is a decoding error rather than a
        // default.
        element("url", children[0].descriptor)
        element("filename", children[1].descriptor, isOptional = true)
        element("annotatedFrom", children[2].descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: LogPhoto) {
        val output = encoder.beginStructure(descriptor)
        val self = value
        val output_ = output
        val serialDesc = descriptor
        // url is written unconditionally, while the two nullable fields below are skipped when
        // null unless the format encodes defaults.
        output_.encodeStringElement(serialDesc, 0, self.url)
        if (output_.shouldEncodeElementDefault(serialDesc, 1) || self.filename != null) {
            output_.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.filename)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 2) || self.annotatedFrom != null) {
            output_.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.annotatedFrom)
        }
        output_.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): LogPhoto {
        val input = decoder.beginStructure(descriptor)
        // The value 1 in seen marks that url was decoded; the optional fields need no bit because
        // null already stands for absent.
        var seen = 0
        var url: String? = null
        var filename: String? = null
        var annotatedFrom: String? = null
        loop@ while (true) {
            when (val elementIndex = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    url = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> filename = input.decodeNullableSerializableElement<String>(descriptor, 1, String.serializer(), filename)
                2 -> annotatedFrom = input.decodeNullableSerializableElement<String>(descriptor, 2, String.serializer(), annotatedFrom)
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        input.endStructure(descriptor)
        // url is required
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return LogPhoto(url = url!!, filename = filename, annotatedFrom = annotatedFrom)
    }

    /**
     * Positions must match the descriptor: url is non-nullable and the other two are nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable)

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
