/*
 * Serializer for FollowUpItem with two optional fields, text and done, whose defaults are an empty
 * string and false. Decoding starts from those defaults and overwrites whatever the input
 * provides. Encoding omits a field equal to its default unless the format asks for defaults, so an
 * item that is decoded and then encoded keeps its values.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FollowUpItemSerializer : KSerializer<FollowUpItem> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.FollowUpItem") {
        element("text", String.serializer().descriptor, isOptional = true)
        element("done", Boolean.serializer().descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): FollowUpItem {
        val dec = decoder.beginStructure(descriptor)
        // The initial values double as defaults: input with no text decodes to "", and input with
        // no done decodes to false.
        var text = ""
        var done = false
        while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> text = dec.decodeStringElement(descriptor, 0)
                1 -> done = dec.decodeBooleanElement(descriptor, 1)
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return FollowUpItem(text = text, done = done)
    }

    override fun serialize(encoder: Encoder, value: FollowUpItem) {
        val enc = encoder.beginStructure(descriptor)
        // An empty text is left out of the output unless the format encodes defaults. Decoding
        // supplies "" again for the absent key.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.text != "") {
            enc.encodeStringElement(descriptor, 0, value.text)
        }
        // By default only a true done is written, since false is restored when the key is absent.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.done) {
            enc.encodeBooleanElement(descriptor, 1, value.done)
        }
        enc.endStructure(descriptor)
    }
}
