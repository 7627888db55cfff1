/*
 * Serializes PayResponse, whose single required string element is orderString. serialize writes
 * that one element inside a structure. deserialize loops over element indices until -1, keeps the
 * last orderString it sees, and refuses input that lacks it. The descriptor, both methods and
 * childSerializers all refer to the element by index 0.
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
object PayResponseSerializer : GeneratedSerializer<PayResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.PayResponse") {
            element("orderString", String.serializer().descriptor, annotations = emptyList(), isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: PayResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.orderString)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): PayResponse {
        val composite = decoder.beginStructure(descriptor)
        var orderString: String? = null
        while (true) {
            // Any index other than -1 or 0 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> orderString = composite.decodeStringElement(descriptor, 0)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // requireNotNull throws IllegalArgumentException when orderString never appeared, for
        // example in an empty object {}.
        return PayResponse(orderString = requireNotNull(orderString))
    }

    /**
     * A single serializer that matches the descriptor's one element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
