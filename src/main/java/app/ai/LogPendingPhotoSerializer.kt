/*
 * Encodes and decodes LogPendingPhoto as a seven-element structure through kotlinx.serialization's
 * generated-serializer contract. The descriptor fixes element indices 0 to 6, and
 * childSerializers, serialize and deserialize all depend on that same order. serialize leaves out
 * each field that equals its default unless the format asks for defaults to be written.
 * deserialize starts every local from those same defaults, so an omitted field reads back
 * unchanged. The file-level suppression and the opt-in are needed because GeneratedSerializer is
 * internal library API.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.ai

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * LogPendingPhoto 的序列化器，字段等于默认值时省略（除非格式要求写出默认值）。
 */
@OptIn(InternalSerializationApi::class)
internal object LogPendingPhotoSerializer : GeneratedSerializer<LogPendingPhoto> {
    /**
     * Every element is marked optional, so a decoder accepts input in which any of the seven keys
     * is absent; each element's index is its position in this block.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.example.shared.local.LogPendingPhoto") {
        element<String>("file", isOptional = true)
        element<String>("name", isOptional = true)
        element<String>("mime", isOptional = true)
        element<String>("annotatedFrom", isOptional = true)
        element<String>("afterUrl", isOptional = true)
        element<String>("path", isOptional = true)
        element<Boolean>("rotate", isOptional = true)
    }

    /**
     * Returned in descriptor index order, six String serializers followed by one Boolean, matching
     * the element types declared above.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Boolean.serializer(),
    )

    override fun serialize(encoder: Encoder, value: LogPendingPhoto) {
        val composite = encoder.beginStructure(descriptor)
        // When the format does not force defaults, a field is written only if it differs from its
        // default; for example an empty file is skipped while "a.jpg" is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.file != "") composite.encodeStringElement(descriptor, 0, value.file)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.name != "") composite.encodeStringElement(descriptor, 1, value.name)
        // The default here is "image/jpeg" rather than empty, so that value is omitted while
        // "image/png" is written.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.mime != "image/jpeg") composite.encodeStringElement(descriptor, 2, value.mime)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.annotatedFrom != "") composite.encodeStringElement(descriptor, 3, value.annotatedFrom)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.afterUrl != "") composite.encodeStringElement(descriptor, 4, value.afterUrl)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.path != "") composite.encodeStringElement(descriptor, 5, value.path)
        // rotate defaults to false, so unless defaults are forced only true is emitted.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.rotate) composite.encodeBooleanElement(descriptor, 6, value.rotate)
        composite.endStructure(descriptor)
    }

    /**
     * Reads elements in whatever order the decoder reports them until DECODE_DONE, then builds the
     * photo from the collected values.
     */
    override fun deserialize(decoder: Decoder): LogPendingPhoto {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        var index: Int

        // These starting values mirror the defaults that serialize skips, so a field absent from
        // the input comes back as exactly the value that caused it to be left out.
        var file = ""
        var name = ""
        var mime = "image/jpeg"
        var annotatedFrom = ""
        var afterUrl = ""
        var path = ""
        var rotate = false

        // An index outside 0 to 6 falls to the else branch and raises UnknownFieldException.
        loop@ while (true) {
            index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    file = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    name = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    mime = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    annotatedFrom = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    afterUrl = composite.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    path = composite.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    rotate = composite.decodeBooleanElement(descriptor, 6)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure comes after the loop so the decoder finishes consuming the structure before
        // the object is built.
        composite.endStructure(descriptor)
        // Arguments are passed by position, so their order has to match LogPendingPhoto's
        // constructor parameters.
        return LogPendingPhoto(file, name, mime, annotatedFrom, afterUrl, path, rotate)
    }
}
