/*
 * Hand-written serializer for SubscriptionPrices with three required integer prices and an
 * optional nullable discount. serialize writes the three prices unconditionally, and writes the
 * discount only when it is non-null or defaults are encoded. deserialize gathers elements into
 * nullable locals in any order. It enforces that the prices are present only after DECODE_DONE, in
 * the constructor call.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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

object SubscriptionPricesSerializer : KSerializer<SubscriptionPrices> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.SubscriptionPrices") {
        element("weekly", Int.serializer().descriptor)
        element("monthly", Int.serializer().descriptor)
        element("yearly", Int.serializer().descriptor)
        element("firstMonthDiscount", Int.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: SubscriptionPrices) {
        encoder.encodeStructure(descriptor) {
            // The prices are plain Ints with no skip condition, so they appear in every encoded
            // object.
            encodeIntElement(descriptor, 0, value.weekly)
            encodeIntElement(descriptor, 1, value.monthly)
            encodeIntElement(descriptor, 2, value.yearly)
            // A null discount is left out under Json's default settings and written as null when
            // encodeDefaults is on.
            if (shouldEncodeElementDefault(descriptor, 3) || value.firstMonthDiscount != null) {
                encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.firstMonthDiscount)
            }
        }
    }

    override fun deserialize(decoder: Decoder): SubscriptionPrices {
        return decoder.decodeStructure(descriptor) {
            // A missing price raises MissingFieldException and a missing discount decodes as null.
            var weekly: Int? = null
            var monthly: Int? = null
            var yearly: Int? = null
            var firstMonthDiscount: Int? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // decodeIntElement yields a non-null Int, so a price local is still null
                    // afterwards only if its index never arrived.
                    0 -> weekly = decodeIntElement(descriptor, 0)
                    1 -> monthly = decodeIntElement(descriptor, 1)
                    2 -> yearly = decodeIntElement(descriptor, 2)
                    3 -> firstMonthDiscount = decodeNullableSerializableElement(descriptor, 3, Int.serializer(), firstMonthDiscount)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }

            // The elvis checks run in argument order, so for input holding only monthly, the error
            // names weekly, the first missing price.
            SubscriptionPrices(
                weekly ?: throw MissingFieldException("weekly", descriptor.serialName),
                monthly ?: throw MissingFieldException("monthly", descriptor.serialName),
                yearly ?: throw MissingFieldException("yearly", descriptor.serialName),
                firstMonthDiscount
            )
        }
    }
}
