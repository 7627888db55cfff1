/*
 * Serializer for AiGenerateRequest that maps its eleven properties to element indices 0 to 10 of
 * one descriptor and uses the same indices when encoding, decoding and in childSerializers.
 * Encoding writes an element only when the format asks for defaults or the property differs from
 * its default, so a request left at defaults can shrink to an empty structure. Decoding starts
 * every property at that same default, overwrites it for each element read, then calls the
 * constructor positionally. The descriptor order, the childSerializers order and the constructor
 * argument order must therefore stay in step.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * The opt-in and the file-level suppression let this object use kotlinx.serialization internal
 * types such as GeneratedSerializer, PluginGeneratedSerialDescriptor and StringSerializer.
 */
@OptIn(InternalSerializationApi::class)
object AiGenerateRequestSerializer : GeneratedSerializer<AiGenerateRequest> {
    /**
     * Every element is added with the optional flag true, so no key is required on input; adding
     * or removing an element means changing the count 11 and every index used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AiGenerateRequest", this, 11).apply {
        addElement("images", true)
        addElement("imageUrls", true)
        addElement("logDate", true)
        addElement("types", true)
        addElement("keywords", true)
        addElement("style", true)
        addElement("mode", true)
        addElement("text", true)
        addElement("templateId", true)
        addElement("userTemplateId", true)
        addElement("logType", true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: AiGenerateRequest) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Entries 0, 1 and 3 of the companion array serve the list properties, while the string
        // elements use StringSerializer directly.
        val cs = AiGenerateRequest.childSerializers as Array<KSerializer<Any>>
        var hasImages = false
        // Example: with a format that skips defaults, a request with empty images, style
        // "standard" and every other property null writes no elements, and setting style to
        // "short" makes only element 5 appear; the empty-list check uses content equality, so any
        // empty list counts as default.
        if (output.shouldEncodeElementDefault(desc, 0) || value.images != emptyList<String>()) { hasImages = true }
        if (hasImages) output.encodeSerializableElement(desc, 0, cs[0], value.images)
        var hasImageUrls = false
        if (output.shouldEncodeElementDefault(desc, 1) || value.imageUrls != null) { hasImageUrls = true }
        if (hasImageUrls) output.encodeNullableSerializableElement(desc, 1, cs[1], value.imageUrls)
        var hasLogDate = false
        if (output.shouldEncodeElementDefault(desc, 2) || value.logDate != null) { hasLogDate = true }
        if (hasLogDate) output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.logDate)
        var hasTypes = false
        if (output.shouldEncodeElementDefault(desc, 3) || value.types != null) { hasTypes = true }
        if (hasTypes) output.encodeNullableSerializableElement(desc, 3, cs[3], value.types)
        var hasKeywords = false
        if (output.shouldEncodeElementDefault(desc, 4) || value.keywords != null) { hasKeywords = true }
        if (hasKeywords) output.encodeNullableSerializableElement(desc, 4, StringSerializer, value.keywords)
        var hasStyle = false
        // style is the only non-null string, so it goes through encodeStringElement, and it counts
        // as default only when it equals "standard" exactly.
        if (output.shouldEncodeElementDefault(desc, 5) || value.style != "standard") { hasStyle = true }
        if (hasStyle) output.encodeStringElement(desc, 5, value.style)
        var hasMode = false
        if (output.shouldEncodeElementDefault(desc, 6) || value.mode != null) { hasMode = true }
        if (hasMode) output.encodeNullableSerializableElement(desc, 6, StringSerializer, value.mode)
        var hasText = false
        if (output.shouldEncodeElementDefault(desc, 7) || value.text != null) { hasText = true }
        if (hasText) output.encodeNullableSerializableElement(desc, 7, StringSerializer, value.text)
        var hasTemplateId = false
        if (output.shouldEncodeElementDefault(desc, 8) || value.templateId != null) { hasTemplateId = true }
        if (hasTemplateId) output.encodeNullableSerializableElement(desc, 8, StringSerializer, value.templateId)
        var hasUserTemplateId = false
        if (output.shouldEncodeElementDefault(desc, 9) || value.userTemplateId != null) { hasUserTemplateId = true }
        if (hasUserTemplateId) output.encodeNullableSerializableElement(desc, 9, StringSerializer, value.userTemplateId)
        var hasLogType = false
        if (output.shouldEncodeElementDefault(desc, 10) || value.logType != null) { hasLogType = true }
        if (hasLogType) output.encodeNullableSerializableElement(desc, 10, StringSerializer, value.logType)
        output.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val cs = AiGenerateRequest.childSerializers as Array<KSerializer<Any>>
        // Nullability mirrors the property types: images and style are non-null, and every other
        // element is wrapped in nullable.
        return arrayOf(cs[0], cs[1].nullable, StringSerializer.nullable, cs[3].nullable, StringSerializer.nullable, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): AiGenerateRequest {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val cs = AiGenerateRequest.childSerializers as Array<KSerializer<Any>>
        // These locals begin at the same defaults that serialize compares against, so an absent
        // key decodes to the value that encoding would have skipped.
        var images = emptyList<String>()
        var imageUrls: List<String>? = null
        var logDate: String? = null
        var types: List<String>? = null
        var keywords: String? = null
        var style = "standard"
        var mode: String? = null
        var text: String? = null
        var templateId: String? = null
        var userTemplateId: String? = null
        var logType: String? = null
        var loop = true
        // The loop runs until decodeElementIndex returns -1 for the end of the structure; a
        // repeated key is decoded again, with the current value passed as the previous value.
        while (loop) {
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> loop = false
                0 -> images = input.decodeSerializableElement(desc, 0, cs[0], images) as List<String>
                1 -> imageUrls = input.decodeNullableSerializableElement(desc, 1, cs[1], imageUrls) as List<String>?
                2 -> logDate = input.decodeNullableSerializableElement(desc, 2, StringSerializer, logDate)
                3 -> types = input.decodeNullableSerializableElement(desc, 3, cs[3], types) as List<String>?
                4 -> keywords = input.decodeNullableSerializableElement(desc, 4, StringSerializer, keywords)
                5 -> style = input.decodeStringElement(desc, 5)
                6 -> mode = input.decodeNullableSerializableElement(desc, 6, StringSerializer, mode)
                7 -> text = input.decodeNullableSerializableElement(desc, 7, StringSerializer, text)
                8 -> templateId = input.decodeNullableSerializableElement(desc, 8, StringSerializer, templateId)
                9 -> userTemplateId = input.decodeNullableSerializableElement(desc, 9, StringSerializer, userTemplateId)
                10 -> logType = input.decodeNullableSerializableElement(desc, 10, StringSerializer, logType)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // No missing-field check is needed because every element is optional.
        return AiGenerateRequest(images, imageUrls, logDate, types, keywords, style, mode, text, templateId, userTemplateId, logType)
    }
}
