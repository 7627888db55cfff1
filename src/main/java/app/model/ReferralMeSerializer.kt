/*
 * Declares the current user's referral binding state, with every field optional, plus a
 * hand-written serializer for it. Decoding keeps the constructor defaults for absent keys.
 * Encoding writes bound only when it is true and each string only when it is non-null, unless the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** 我的推广绑定 */
@Serializable(with = ReferralMeSerializer::class)
data class ReferralMe(
    val bound: Boolean = false,
    val staffDisplayName: String? = null,
    val customerType: String? = null,
    val canBindUntil: String? = null,
)

object ReferralMeSerializer : KSerializer<ReferralMe> {
    override val descriptor = buildClassSerialDescriptor("com.elvaria.shared.model.ReferralMe") {
        // The element order fixes the indices 0 to 3 used by both methods below.
        element("bound", Boolean.serializer().descriptor, isOptional = true)
        element("staffDisplayName", String.serializer().nullable.descriptor, isOptional = true)
        element("customerType", String.serializer().nullable.descriptor, isOptional = true)
        element("canBindUntil", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ReferralMe) =
        encoder.encodeStructure(descriptor) {
            // Example: with defaults not encoded, ReferralMe() produces an empty object, while
            // ReferralMe(bound = true) produces only the bound key.
            if (shouldEncodeElementDefault(descriptor, 0) || value.bound) encodeBooleanElement(descriptor, 0, value.bound)
            if (shouldEncodeElementDefault(descriptor, 1) || value.staffDisplayName != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.staffDisplayName)
            if (shouldEncodeElementDefault(descriptor, 2) || value.customerType != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.customerType)
            if (shouldEncodeElementDefault(descriptor, 3) || value.canBindUntil != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.canBindUntil)
        }

    override fun deserialize(decoder: Decoder): ReferralMe =
        decoder.decodeStructure(descriptor) {
            // These initial values mirror the constructor defaults, so input with missing keys
            // decodes the same as ReferralMe().
            var bound = false
            var staffDisplayName: String? = null
            var customerType: String? = null
            var canBindUntil: String? = null
            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // bound is read as a non-null Boolean element, unlike the three nullable
                    // strings that follow.
                    0 -> bound = decodeBooleanElement(descriptor, 0)
                    1 -> staffDisplayName = decodeNullableSerializableElement(descriptor, 1, String.serializer(), staffDisplayName)
                    2 -> customerType = decodeNullableSerializableElement(descriptor, 2, String.serializer(), customerType)
                    3 -> canBindUntil = decodeNullableSerializableElement(descriptor, 3, String.serializer(), canBindUntil)
                    else -> throw UnknownFieldException(idx)
                }
            }
            // The arguments are positional in constructor order, so reordering the data class
            // parameters would silently swap the string values.
            ReferralMe(bound, staffDisplayName, customerType, canBindUntil)
        }
}
