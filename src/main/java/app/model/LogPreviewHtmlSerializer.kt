/*
 * Serializes a LogPreviewHtml whose single element, html, is an optional nullable string at index
 * 0. Encoding leaves the element out when it is null unless the encoder asks for defaults.
 * Decoding starts from null, so an absent html and an explicit null html both give
 * LogPreviewHtml(html = null).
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
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object LogPreviewHtmlSerializer : GeneratedSerializer<LogPreviewHtml> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.elvaria.shared.model.LogPreviewHtml") {
        element("html", serialDescriptor<String?>(), isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: LogPreviewHtml) = encoder.encodeStructure(descriptor) {
        val html = value.html
        // shouldEncodeElementDefault lets a format configured to encode defaults write an explicit
        // null; otherwise a null html is omitted.
        if (shouldEncodeElementDefault(descriptor, 0) || html != null) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), html)
        }
    }

    override fun deserialize(decoder: Decoder): LogPreviewHtml = decoder.decodeStructure(descriptor) {
        var html: String? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                // The decoded value replaces html, so if the key repeats, the last occurrence
                // wins.
                0 -> html = decodeNullableSerializableElement(descriptor, 0, String.serializer(), html)
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        LogPreviewHtml(html = html)
    }

    /**
     * One nullable entry, matching the single descriptor element.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer().nullable)
}
