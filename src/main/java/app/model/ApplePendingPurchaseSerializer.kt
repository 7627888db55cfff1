/*
 * Converts ApplePendingPurchase to and from any kotlinx.serialization format by hand, using one
 * descriptor whose six element indices tie both directions together. serialize writes the fields
 * in index order inside one structure. deserialize accepts them in whatever order the decoder
 * reports, buffers them in nullable locals, and builds the object only after the structure ends.
 * Five string fields are required and upgradePlanId is optional and nullable. Any change to a
 * field's position must therefore be made in the descriptor, serialize and deserialize together.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
object ApplePendingPurchaseSerializer : KSerializer<ApplePendingPurchase> {
    /**
     * Element order fixes the indices 0 to 5 that both methods hardcode, and the serial name is
     * what MissingFieldException reports.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.ApplePendingPurchase") {
        element<String>("transactionId")
        element<String>("jwsTransaction")
        element<String>("productKey")
        element<String>("orderType")
        element<String>("teamTier")
        // Marked optional so that input without upgradePlanId still decodes; the five elements
        // above have no such marking.
        element<String?>("upgradePlanId", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ApplePendingPurchase) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.transactionId)
        output.encodeStringElement(descriptor, 1, value.jwsTransaction)
        output.encodeStringElement(descriptor, 2, value.productKey)
        output.encodeStringElement(descriptor, 3, value.orderType)
        output.encodeStringElement(descriptor, 4, value.teamTier)
        // A null upgradePlanId is left out unless the format asks for defaults, such as Json with
        // encodeDefaults enabled; a non-null value is always written.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.upgradePlanId != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.upgradePlanId)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ApplePendingPurchase {
        val input = decoder.beginStructure(descriptor)
        var transactionId: String? = null
        var jwsTransaction: String? = null
        var productKey: String? = null
        var orderType: String? = null
        var teamTier: String? = null
        var upgradePlanId: String? = null
        while (true) {
            // A repeated index overwrites the earlier value, so the last occurrence wins.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> transactionId = input.decodeStringElement(descriptor, 0)
                1 -> jwsTransaction = input.decodeStringElement(descriptor, 1)
                2 -> productKey = input.decodeStringElement(descriptor, 2)
                3 -> orderType = input.decodeStringElement(descriptor, 3)
                4 -> teamTier = input.decodeStringElement(descriptor, 4)
                5 -> upgradePlanId = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), upgradePlanId)
                else -> throw UnknownFieldException(index)
            }
        }
        // Missing required fields are detected only after the structure is closed. For example,
        // input lacking teamTier throws MissingFieldException naming teamTier, while a missing
        // upgradePlanId just stays null.
        input.endStructure(descriptor)
        return ApplePendingPurchase(
            transactionId = transactionId ?: throw MissingFieldException("transactionId", descriptor.serialName),
            jwsTransaction = jwsTransaction ?: throw MissingFieldException("jwsTransaction", descriptor.serialName),
            productKey = productKey ?: throw MissingFieldException("productKey", descriptor.serialName),
            orderType = orderType ?: throw MissingFieldException("orderType", descriptor.serialName),
            teamTier = teamTier ?: throw MissingFieldException("teamTier", descriptor.serialName),
            upgradePlanId = upgradePlanId,
        )
    }
}
