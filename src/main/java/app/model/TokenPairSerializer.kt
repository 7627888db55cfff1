/*
 * Turns a TokenPair into a structure of two required strings, accessToken then refreshToken, and
 * back. Decoding walks the indices the decoder reports, stores each string, and tracks which ones
 * arrived in a two-bit mask. The pair is built only once both bits are set.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException

object TokenPairSerializer : GeneratedSerializer<TokenPair> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.TokenPair", this, 2).apply {
    // Both elements are registered as non-optional, and their order fixes the indices 0 and 1 used
    // below.
    addElement("accessToken", false)
    addElement("refreshToken", false)
}

override fun serialize(encoder: Encoder, value: TokenPair) {
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.accessToken)
    output.encodeStringElement(descriptor, 1, value.refreshToken)
    output.endStructure(descriptor)
}

override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

override fun deserialize(decoder: Decoder): TokenPair {
    val input = decoder.beginStructure(descriptor)
    var accessToken: String? = null
    var refreshToken: String? = null
    var bitMask = 0
    var decoding = true
    while (decoding) {
        // Elements can arrive in either order; -1 ends the loop, and any index other than 0 or 1
        // throws.
        when (val index = input.decodeElementIndex(descriptor)) {
            -1 -> decoding = false
            0 -> {
                accessToken = input.decodeStringElement(descriptor, 0)
                bitMask = bitMask or 1
            }
            1 -> {
                refreshToken = input.decodeStringElement(descriptor, 1)
                bitMask = bitMask or 2
            }
            else -> throw UnknownFieldException(index)
        }
    }
    input.endStructure(descriptor)
    // A required token that was never read is reported as missing before the pair is built.
    if (bitMask != 3) throwMissingFieldException(bitMask, 3, descriptor)
    // At this point the mask is 3, so neither token is null and both !! succeed; a mask of 2 would
    // have thrown above.
    return TokenPair(accessToken!!, refreshToken!!)
}
}
