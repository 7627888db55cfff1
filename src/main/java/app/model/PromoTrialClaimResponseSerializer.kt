/*
 * Serializes and deserializes PromoTrialClaimResponse as a five-element structure described by
 * descriptor. serialize skips each element that equals its default unless the format asks for
 * defaults. deserialize reads elements in whatever order the decoder yields them, records which
 * indices it saw in a bit mask, and hands that mask to the constructor along with the decoded
 * values. Element indices 0 to 4 must stay aligned across descriptor, serialize, deserialize and
 * childSerializers.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object PromoTrialClaimResponseSerializer : GeneratedSerializer<PromoTrialClaimResponse> {
    /**
     * Every element is marked optional, so input that lacks any key does not fail with a
     * missing-field error.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.PromoTrialClaimResponse") {
            element<String>("campaignCode", isOptional = true)
            element<String?>("claimedAt", isOptional = true)
            element<String?>("trialExpiresAt", isOptional = true)
            element<Int?>("remainingDays", isOptional = true)
            element<String?>("effectiveTier", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: PromoTrialClaimResponse) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // campaignCode is non-null, so it is compared with a literal rather than with null; a
        // response carrying exactly that code omits the key when defaults are not encoded.
        if (output.shouldEncodeElementDefault(desc, 0) || value.campaignCode != "ningguo_opening_30d") {
            output.encodeStringElement(desc, 0, value.campaignCode)
        }
        // A nullable field is written only when it is non-null or when defaults are requested, so
        // with default omission a null claimedAt leaves no key in the output.
        if (output.shouldEncodeElementDefault(desc, 1) || value.claimedAt != null) {
            output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.claimedAt)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.trialExpiresAt != null) {
            output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.trialExpiresAt)
        }
        if (output.shouldEncodeElementDefault(desc, 3) || value.remainingDays != null) {
            output.encodeNullableSerializableElement(desc, 3, Int.serializer(), value.remainingDays)
        }
        if (output.shouldEncodeElementDefault(desc, 4) || value.effectiveTier != null) {
            output.encodeNullableSerializableElement(desc, 4, String.serializer(), value.effectiveTier)
        }
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): PromoTrialClaimResponse {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit i of seen0 is set when element i is read; for input holding only campaignCode and
        // remainingDays, the mask ends as 0x1 or 0x8 = 0x9.
        var seen0 = 0
        // campaignCode starts empty rather than at the literal serialize compares against, and the
        // constructor receives seen0 along with it.
        var campaignCode = ""
        var claimedAt: String? = null
        var trialExpiresAt: String? = null
        var remainingDays: Int? = null
        var effectiveTier: String? = null
        var readingDone = false
        while (!readingDone) {
            // decodeElementIndex may return indices in any order and ends with DECODE_DONE; any
            // index outside 0 to 4 raises SerializationException.
            when (val idx = input.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> readingDone = true
                0 -> { campaignCode = input.decodeStringElement(desc, 0); seen0 = seen0 or 0x1 }
                1 -> { claimedAt = input.decodeNullableSerializableElement(desc, 1, String.serializer(), claimedAt); seen0 = seen0 or 0x2 }
                2 -> { trialExpiresAt = input.decodeNullableSerializableElement(desc, 2, String.serializer(), trialExpiresAt); seen0 = seen0 or 0x4 }
                3 -> { remainingDays = input.decodeNullableSerializableElement(desc, 3, Int.serializer(), remainingDays); seen0 = seen0 or 0x8 }
                4 -> { effectiveTier = input.decodeNullableSerializableElement(desc, 4, String.serializer(), effectiveTier); seen0 = seen0 or 0x10 }
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }
        input.endStructure(desc)
        return PromoTrialClaimResponse(
            seen0 = seen0,
            campaignCode = campaignCode,
            claimedAt = claimedAt,
            trialExpiresAt = trialExpiresAt,
            remainingDays = remainingDays,
            effectiveTier = effectiveTier,
        )
    }

    /**
     * Holds one serializer per descriptor element, in index order, with a nullable wrapper exactly
     * where the descriptor element is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable, String.serializer().nullable,
    )
}
