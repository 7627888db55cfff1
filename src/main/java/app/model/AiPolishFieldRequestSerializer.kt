/*
 * Serializes AiPolishFieldRequest, which has three string elements: text, context and fieldKey.
 * serialize writes the elements in descriptor order and skips context when it equals its default.
 * deserialize reads elements in whatever order the decoder reports them, until it returns -1, and
 * then builds the object. Indices 0 to 2 are shared by the descriptor, both methods and
 * childSerializers, so reordering one of them means reordering all of them.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object AiPolishFieldRequestSerializer : GeneratedSerializer<AiPolishFieldRequest> {
    /**
     * Marks context as the only element that may be absent from the input; text and fieldKey are
     * required.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AiPolishFieldRequest") {
        element("text", String.serializer().descriptor, annotations = emptyList(), isOptional = false)
        element("context", String.serializer().descriptor, annotations = emptyList(), isOptional = true)
        element("fieldKey", String.serializer().descriptor, annotations = emptyList(), isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: AiPolishFieldRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.text)
        // The default "log" is only written when the format asks for defaults
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.context != "log") {
            composite.encodeStringElement(descriptor, 1, value.context)
        }
        composite.encodeStringElement(descriptor, 2, value.fieldKey)
        composite.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so there are no parameter serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): AiPolishFieldRequest {
        val composite = decoder.beginStructure(descriptor)
        var text: String? = null
        var context: String? = null
        var fieldKey: String? = null
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break
                // If a key repeats in the input, the later value overwrites the earlier one in
                // this local.
                0 -> text = composite.decodeStringElement(descriptor, 0)
                1 -> context = composite.decodeStringElement(descriptor, 1)
                2 -> fieldKey = composite.decodeStringElement(descriptor, 2)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // requireNotNull throws IllegalArgumentException when text or fieldKey never appeared. For
        // example, {"text":"a","fieldKey":"b"} decodes with context "log", the same value
        // serialize leaves out.
        return AiPolishFieldRequest(
            text = requireNotNull(text),
            context = context ?: "log",
            fieldKey = requireNotNull(fieldKey),
        )
    }

    /**
     * One serializer per element, in index order, matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer())
}
