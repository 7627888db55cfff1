/*
 * Maps NotificationItem to seven elements whose serial names differ from the properties in two
 * places: createdAt is written as created_at and isRead as is_read. The first four strings are
 * required and tracked in a bit mask during decoding. category and sessionId are nullable and
 * optional, and isRead is a plain Boolean that falls back to false. serialize and deserialize
 * address fields by the descriptor's indices, 0 to 6, so all three must change together.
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
object NotificationItemSerializer : GeneratedSerializer<NotificationItem> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.NotificationItem") {
        val children = childSerializers()
        element("id", children[0].descriptor)
        element("title", children[1].descriptor)
        element("body", children[2].descriptor)
        // created_at and the three elements before it lack isOptional, so each must be present
        // when decoding.
        element("created_at", children[3].descriptor)
        element("category", children[4].descriptor, isOptional = true)
        element("is_read", children[5].descriptor, isOptional = true)
        element("sessionId", children[6].descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: NotificationItem) {
        val output = encoder.beginStructure(descriptor)
        val sessionId = value.sessionId
        val isRead = value.isRead
        val category = value.category
        val output_ = output
        val serialDesc = descriptor
        output_.encodeStringElement(serialDesc, 0, value.id)
        output_.encodeStringElement(serialDesc, 1, value.title)
        output_.encodeStringElement(serialDesc, 2, value.body)
        output_.encodeStringElement(serialDesc, 3, value.createdAt)
        if (output_.shouldEncodeElementDefault(serialDesc, 4) || category != null) {
            output_.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), category)
        }
        // isRead is written only when true or when the format encodes defaults; a false value is
        // dropped and decodes back to false from the initial value in deserialize.
        if (output_.shouldEncodeElementDefault(serialDesc, 5) || isRead) {
            output_.encodeBooleanElement(serialDesc, 5, isRead)
        }
        if (output_.shouldEncodeElementDefault(serialDesc, 6) || sessionId != null) {
            output_.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), sessionId)
        }
        output_.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): NotificationItem {
        val input = decoder.beginStructure(descriptor)
        // The bit values are id 1, title 2, body 4 and created_at 8, so a complete set of required
        // fields gives 15.
        var seen = 0
        var id: String? = null
        var title: String? = null
        var body: String? = null
        var createdAt: String? = null
        var category: String? = null
        // Starting at false means an absent is_read key yields false, which matches the skip in
        // serialize.
        var isRead = false
        var sessionId: String? = null
        loop@ while (true) {
            when (val elementIndex = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    title = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    body = input.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    createdAt = input.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> category = input.decodeNullableSerializableElement<String>(descriptor, 4, String.serializer(), category)
                // is_read is decoded as a non-nullable Boolean, unlike the nullable elements
                // around it.
                5 -> isRead = input.decodeBooleanElement(descriptor, 5)
                6 -> sessionId = input.decodeNullableSerializableElement<String>(descriptor, 6, String.serializer(), sessionId)
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        input.endStructure(descriptor)
        // id, title, body and created_at are required
        if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
            return NotificationItem(id!!, title!!, body!!, createdAt!!, category, isRead, sessionId)
    }

    /**
     * Boolean.serializer() is not wrapped in nullable, so the descriptor marks is_read as
     * non-nullable, unlike category and sessionId.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable, Boolean.serializer(), String.serializer().nullable)

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
