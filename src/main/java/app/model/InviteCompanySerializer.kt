/*
 * Hand-written serializer that maps InviteCompany to a structure of id, name and an optional
 * nested creator. serialize always writes id and name, and writes creator only when it is non-null
 * or the format encodes defaults. deserialize collects elements in any order until DECODE_DONE and
 * then constructs the company. Indices 0 to 2 must stay aligned across the descriptor, both
 * methods and the constructor call.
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

object InviteCompanySerializer : KSerializer<InviteCompany> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.InviteCompany") {
        element("id", String.serializer().descriptor)
        element("name", String.serializer().descriptor)
        // The creator's own shape comes from InviteCreator.serializer(); this descriptor only
        // wraps it as nullable.
        element("creator", InviteCreator.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: InviteCompany) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.name)
            if (shouldEncodeElementDefault(descriptor, 2) || value.creator != null) {
                encodeNullableSerializableElement(descriptor, 2, InviteCreator.serializer(), value.creator)
            }
        }
    }

    override fun deserialize(decoder: Decoder): InviteCompany {
        return decoder.decodeStructure(descriptor) {
            // A missing id or name decodes as an empty string rather than failing.
            var id = ""
            var name = ""
            var creator: InviteCreator? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> id = decodeStringElement(descriptor, 0)
                    1 -> name = decodeStringElement(descriptor, 1)
                    // The current value is passed in as the previous value. If the decoder reports
                    // index 2 twice, the later object replaces the earlier one.
                    2 -> creator = decodeNullableSerializableElement(descriptor, 2, InviteCreator.serializer(), creator)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }

            InviteCompany(id, name, creator)
        }
    }
}
