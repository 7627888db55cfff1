/*
 * Converts MyTeamItem to and from kotlinx.serialization formats as seven indexed elements. The
 * descriptor marks id and name required and the rest optional. serialize leaves out an optional
 * element when it equals its empty value ("" for strings, false for Booleans, 0 for memberCount)
 * unless the format asks for defaults. deserialize collects elements in any order, tracking
 * arrivals in one bit mask that is passed with the values to the MyTeamItem constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object MyTeamItemSerializer : GeneratedSerializer<MyTeamItem> {
    /**
     * Element indices 0 to 6 set here must match childSerializers, the encode and decode calls and
     * the constructor argument order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.MyTeamItem", this, 7).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("ownerId", true)
        addElement("isOwner", true)
        addElement("memberCount", true)
        addElement("createdAt", true)
        addElement("hasTeamPlan", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        // All seven are non-nullable serializers in index order, for example index 3
        // BooleanSerializer for isOwner and index 4 IntSerializer for memberCount.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, BooleanSerializer, IntSerializer, StringSerializer, BooleanSerializer)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    override fun serialize(encoder: Encoder, value: MyTeamItem) {
        val output = encoder.beginStructure(descriptor)
        // id and name are required and written on every call.
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.ownerId != "") {
            output.encodeStringElement(descriptor, 2, value.ownerId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.isOwner != false) {
            output.encodeBooleanElement(descriptor, 3, value.isOwner)
        }
        // For example, memberCount 0 is left out when defaults are not requested while 3 is
        // written as element 4; the compared 0 matches the local's starting value in deserialize.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.memberCount != 0) {
            output.encodeIntElement(descriptor, 4, value.memberCount)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.createdAt != "") {
            output.encodeStringElement(descriptor, 5, value.createdAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.hasTeamPlan != false) {
            output.encodeBooleanElement(descriptor, 6, value.hasTeamPlan)
        }
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): MyTeamItem {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var name: String? = null
        var ownerId: String? = null
        // Boolean and Int locals start at false and 0 rather than null, since those types are not
        // nullable here. The string locals start as null and stay null when their elements are
        // absent.
        var isOwner: Boolean = false
        var memberCount: Int = 0
        var createdAt: String? = null
        var hasTeamPlan: Boolean = false
        // Each set bit marks an element that was present in the input.
        var bitMask1 = 0
        var decoding = true
        while (decoding) {
            // Seven elements fit in one Int, with index i setting bit i; all present gives 127,
            // and input with only id and name gives 3.
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> decoding = false
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    bitMask1 = bitMask1 or (1 shl 0)
                }
                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    bitMask1 = bitMask1 or (1 shl 1)
                }
                2 -> {
                    ownerId = input.decodeStringElement(descriptor, 2)
                    bitMask1 = bitMask1 or (1 shl 2)
                }
                3 -> {
                    isOwner = input.decodeBooleanElement(descriptor, 3)
                    bitMask1 = bitMask1 or (1 shl 3)
                }
                4 -> {
                    memberCount = input.decodeIntElement(descriptor, 4)
                    bitMask1 = bitMask1 or (1 shl 4)
                }
                5 -> {
                    createdAt = input.decodeStringElement(descriptor, 5)
                    bitMask1 = bitMask1 or (1 shl 5)
                }
                6 -> {
                    hasTeamPlan = input.decodeBooleanElement(descriptor, 6)
                    bitMask1 = bitMask1 or (1 shl 6)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Reached after endStructure; any index other than -1 or 0 to 6 has already thrown
        // UnknownFieldException. The mask comes first, then the values in index order.
        return MyTeamItem(
            bitMask1,
            id,
            name,
            ownerId,
            isOwner,
            memberCount,
            createdAt,
            hasTeamPlan,
        )
    }
}
