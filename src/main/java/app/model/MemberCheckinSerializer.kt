/*
 * Hand-written serializer for MemberCheckin in which all five elements are optional nullable
 * strings. serialize writes each field only when it is non-null or the format asks for defaults,
 * so a sparse check-in produces a sparse object. deserialize starts every local at null and fills
 * whichever indices the decoder reports. It builds the result at DECODE_DONE, so even an empty
 * object decodes. Indices 0 to 4 tie the descriptor, both methods and the constructor call
 * together.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object MemberCheckinSerializer : KSerializer<MemberCheckin> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.MemberCheckin") {
        element("id", String.serializer().nullable.descriptor, isOptional = true)
        element("date", String.serializer().nullable.descriptor, isOptional = true)
        element("remark", String.serializer().nullable.descriptor, isOptional = true)
        element("checkedAt", String.serializer().nullable.descriptor, isOptional = true)
        element("createdAt", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: MemberCheckin) {
        encoder.encodeStructure(descriptor) {
            // Example under Json's defaults: id "a" with every other field null encodes as just
            // the id key. With encodeDefaults on, all five keys appear, four of them null.
            if (shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.date != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.date)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.remark != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.remark)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.checkedAt != null) {
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.checkedAt)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.createdAt != null) {
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.createdAt)
            }
        }
    }

    override fun deserialize(decoder: Decoder): MemberCheckin {
        return decoder.decodeStructure(descriptor) {
            // All locals begin as null, so {} decodes to a MemberCheckin whose five fields are all
            // null, and nothing here throws for an absent key.
            var id: String? = null
            var date: String? = null
            var remark: String? = null
            var checkedAt: String? = null
            var createdAt: String? = null

            while (true) {
                // Any other index throws UnknownFieldException, and a repeated index simply
                // overwrites the earlier value.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> id = decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                    1 -> date = decodeNullableSerializableElement(descriptor, 1, String.serializer(), date)
                    2 -> remark = decodeNullableSerializableElement(descriptor, 2, String.serializer(), remark)
                    3 -> checkedAt = decodeNullableSerializableElement(descriptor, 3, String.serializer(), checkedAt)
                    4 -> createdAt = decodeNullableSerializableElement(descriptor, 4, String.serializer(), createdAt)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }

            // Arguments are positional and all of type String?, so reordering MemberCheckin's
            // parameters would still compile but would swap fields.
            MemberCheckin(id, date, remark, checkedAt, createdAt)
        }
    }
}
