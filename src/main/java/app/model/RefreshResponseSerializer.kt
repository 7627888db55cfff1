/*
 * Maps RefreshResponse to two required string elements, accessToken and refreshToken. serialize
 * always writes both, in index order 0 then 1. deserialize records each arrival in a bit mask and
 * refuses to build the object unless both appeared.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object RefreshResponseSerializer : GeneratedSerializer<RefreshResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.RefreshResponse") {
        val children = childSerializers()
        // Neither element is optional, so a payload missing either key fails to decode.
        element("accessToken", children[0].descriptor)
        element("refreshToken", children[1].descriptor)
    }

    override fun serialize(encoder: Encoder, value: RefreshResponse) {
        val output = encoder.beginStructure(descriptor)
        val output_ = output
        val serialDesc = descriptor
        output_.encodeStringElement(serialDesc, 0, value.accessToken)
        output_.encodeStringElement(serialDesc, 1, value.refreshToken)
        output_.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): RefreshResponse {
        val input = decoder.beginStructure(descriptor)
        // The value 1 marks accessToken and 2 marks refreshToken, so both present gives 3.
        var seen = 0
        var accessToken: String? = null
        var refreshToken: String? = null
        loop@ while (true) {
            when (val elementIndex = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    accessToken = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    refreshToken = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        input.endStructure(descriptor)
        // both tokens are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return RefreshResponse(accessToken!!, refreshToken!!)
    }

    /**
     * Both serializers are non-nullable, so the descriptor marks both tokens as non-nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
