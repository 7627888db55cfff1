/*
 * Converts TeamSeatPoolsPayload to and from a structure whose only element is its pools list,
 * implementing GeneratedSerializer by hand. The list serializer comes from childSerializers, which
 * both serialize and deserialize call, casting the entry at index 0. Serialize omits an empty list
 * unless the format asks for defaults. Deserialize substitutes an empty list when the element
 * never arrives.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
object TeamSeatPoolsPayloadSerializer : GeneratedSerializer<TeamSeatPoolsPayload> {
    /**
     * The single optional element is "pools", a List<TeamSeatPool> that defaults to empty.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.TeamSeatPoolsPayload", this, 1).apply {
        addElement("pools", true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: TeamSeatPoolsPayload) {
        val composite = encoder.beginStructure(descriptor)
        // An empty pools value compares equal to this empty list, so only a non-empty list forces
        // the element out when defaults are off.
        val defaultPools = emptyList<TeamSeatPool>()
        // childSerializers builds a new array on each call, so every serialize or deserialize call
        // looks the list serializer up again.
        val cached = childSerializers()
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.pools != defaultPools) {
            composite.encodeSerializableElement(descriptor, 0, cached[0] as KSerializer<List<TeamSeatPool>>, value.pools)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TeamSeatPoolsPayload {
        val composite = decoder.beginStructure(descriptor)
        val cached = childSerializers()
        // Null rather than an empty list marks that the element has not been read yet; the local
        // is also passed back as the prior value if index 0 repeats.
        var v0: List<TeamSeatPool>? = null
        var mask = 0
        var done = false
        while (!done) {
            when(val index = composite.decodeElementIndex(descriptor)) {
                0 -> { v0 = composite.decodeSerializableElement(descriptor, 0, cached[0] as KSerializer<List<TeamSeatPool>>, v0); mask = mask or 1 }
                DECODE_DONE -> done = true
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // A missing "pools" element falls back to the empty default
        return TeamSeatPoolsPayload(v0 ?: emptyList())
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(serializer<List<TeamSeatPool>>())
}
