/*
 * Converts LogTemplateListData to and from a structure with a single optional element, items. The
 * serializer for that element is taken from position 0 of LogTemplateListData.childSerializers()
 * in the descriptor, childSerializers and both methods, so they all agree on how the list is
 * encoded. An empty list is the default and is left out on output unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object LogTemplateListDataSerializer : GeneratedSerializer<LogTemplateListData> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.LogTemplateListData", ) {
        element("items", LogTemplateListData.childSerializers()[0].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LogTemplateListData.childSerializers()[0]
    )
 
    override fun serialize(encoder: Encoder, value: LogTemplateListData) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.items != emptyList<LogTemplateData>()) {
            composite.encodeSerializableElement(descriptor, 0, LogTemplateListData.childSerializers()[0], value.items)
        }
        composite.endStructure(descriptor)
    }
 
    override fun deserialize(decoder: Decoder): LogTemplateListData {
        val composite = decoder.beginStructure(descriptor)
        // items is typed loosely because the element serializer is not statically typed; it starts
        // as an empty list so a missing key yields no items.
        var items: List<*> = emptyList<Any?>()
        var loop = true
        while (loop) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> items = composite.decodeSerializableElement(descriptor, 0, LogTemplateListData.childSerializers()[0], items) as List<*>
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // uncheckedCast turns the decoded List<*> into the list type the constructor expects; no
        // element type is checked at this point.
        return LogTemplateListData(
            items = uncheckedCast(items)
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
