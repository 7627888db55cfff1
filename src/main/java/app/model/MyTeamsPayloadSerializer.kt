/*
 * Serializer for MyTeamsPayload, which holds a single optional teams list at element 0 whose
 * serializer is taken from MyTeamsPayload.childSerializers. Encoding skips the list when it is
 * empty unless the format encodes defaults. Decoding starts from an empty list, so an absent key
 * yields the same empty payload.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MyTeamsPayloadSerializer : GeneratedSerializer<MyTeamsPayload> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.MyTeamsPayload", this, 1).apply {
        addElement("teams", true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: MyTeamsPayload) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        val cs = MyTeamsPayload.childSerializers as Array<KSerializer<Any>>
        var hasTeams = false
        // The comparison uses list content equality, so an empty List<MyTeamItem> equals
        // emptyList<String>() and is treated as the default.
        if (output.shouldEncodeElementDefault(desc, 0) || value.teams != emptyList<String>()) { hasTeams = true }
        if (hasTeams) output.encodeSerializableElement(desc, 0, cs[0], value.teams)
        output.endStructure(desc)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // No cast is needed here because the array is returned as-is and never used as
        // KSerializer<Any>.
        val cs = MyTeamsPayload.childSerializers
        return arrayOf(cs[0])
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): MyTeamsPayload {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val cs = MyTeamsPayload.childSerializers as Array<KSerializer<Any>>
        var teams = emptyList<MyTeamItem>()
        var loop = true
        while (loop) {
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> loop = false
                // The current list is passed as the previous value, and any index besides -1 and 0
                // throws UnknownFieldException.
                0 -> teams = input.decodeSerializableElement(desc, 0, cs[0], teams) as List<MyTeamItem>
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        return MyTeamsPayload(teams)
    }
}
