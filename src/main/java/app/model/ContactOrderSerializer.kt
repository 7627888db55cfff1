/*
 * Serializes ContactOrder as a fourteen-key object in which id, title and date are required and
 * every other key has a default. serialize always writes the three required strings and writes the
 * rest only when they differ from their defaults (null, "draft" for status, 0 for visaCount) or
 * when the format encodes defaults. deserialize collects keys in any order, sets one mask bit per
 * index, checks the required bits after endStructure, and then builds the order, restoring "draft"
 * for a missing status. Indices 0 to 13 must stay aligned across the descriptor, serialize,
 * childSerializers and the decode branches.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ContactOrderSerializer : GeneratedSerializer<ContactOrder> {
    /**
     * Only id, title and date are marked non-optional. The other eleven keys are optional, which
     * lets serialize omit them and deserialize supply their defaults.
     */
    private val b = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ContactOrder", this, 14).apply {
        addElement("id", false)
        addElement("title", false)
        addElement("reason", true)
        addElement("content", true)
        addElement("date", false)
        addElement("status", true)
        addElement("locationPart", true)
        addElement("rawInput", true)
        addElement("creatorName", true)
        addElement("visaCount", true)
        addElement("projectId", true)
        addElement("createdById", true)
        addElement("createdAt", true)
        addElement("updatedAt", true)
    }
    override val descriptor: SerialDescriptor = b
    override fun serialize(encoder: Encoder, value: ContactOrder) {
        val output = encoder.beginStructure(b)
        // id and title are written unconditionally because they have no default.
        output.encodeStringElement(b, 0, value.id)
        output.encodeStringElement(b, 1, value.title)
        if (output.shouldEncodeElementDefault(b, 2) || value.reason != null) {
            output.encodeNullableSerializableElement(b, 2, StringSerializer, value.reason)
        }
        if (output.shouldEncodeElementDefault(b, 3) || value.content != null) {
            output.encodeNullableSerializableElement(b, 3, StringSerializer, value.content)
        }
        // date is the third required element and is also written without a check.
        output.encodeStringElement(b, 4, value.date)
        // status is compared with "draft" rather than with null. A draft order therefore omits the
        // key, and deserialize puts "draft" back, so the value survives a round trip.
        if (output.shouldEncodeElementDefault(b, 5) || value.status != "draft") {
            output.encodeStringElement(b, 5, value.status)
        }
        if (output.shouldEncodeElementDefault(b, 6) || value.locationPart != null) {
            output.encodeNullableSerializableElement(b, 6, StringSerializer, value.locationPart)
        }
        if (output.shouldEncodeElementDefault(b, 7) || value.rawInput != null) {
            output.encodeNullableSerializableElement(b, 7, StringSerializer, value.rawInput)
        }
        if (output.shouldEncodeElementDefault(b, 8) || value.creatorName != null) {
            output.encodeNullableSerializableElement(b, 8, StringSerializer, value.creatorName)
        }
        // visaCount is omitted when it is zero. Because v9 starts at 0, a missing key decodes back
        // to 0.
        if (output.shouldEncodeElementDefault(b, 9) || value.visaCount != 0) {
            output.encodeIntElement(b, 9, value.visaCount)
        }
        if (output.shouldEncodeElementDefault(b, 10) || value.projectId != null) {
            output.encodeNullableSerializableElement(b, 10, StringSerializer, value.projectId)
        }
        if (output.shouldEncodeElementDefault(b, 11) || value.createdById != null) {
            output.encodeNullableSerializableElement(b, 11, StringSerializer, value.createdById)
        }
        if (output.shouldEncodeElementDefault(b, 12) || value.createdAt != null) {
            output.encodeNullableSerializableElement(b, 12, StringSerializer, value.createdAt)
        }
        if (output.shouldEncodeElementDefault(b, 13) || value.updatedAt != null) {
            output.encodeNullableSerializableElement(b, 13, StringSerializer, value.updatedAt)
        }
        output.endStructure(b)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * There is one entry per element in descriptor order. status is a non-null String and
     * visaCount an Int, so together with the three required keys they use non-nullable
     * serializers, and the remaining optional strings use nullable ones.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer, StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable
    )
    override fun deserialize(decoder: Decoder): ContactOrder {
        val input = decoder.beginStructure(b)
        var mask = 0
        var v0: String? = null
        var v1: String? = null
        var v2: String? = null
        var v3: String? = null
        var v4: String? = null
        var v5: String? = null
        var v6: String? = null
        var v7: String? = null
        var v8: String? = null
        // Unlike the string slots, v9 starts at its default rather than null, so it needs no
        // fallback when building the result.
        var v9 = 0
        var v10: String? = null
        var v11: String? = null
        var v12: String? = null
        var v13: String? = null
        var done = false
        while (!done) {
            // -1 ends the object, and an index above 13 throws UnknownFieldException. A key that
            // repeats overwrites its slot, and its bit is simply set again.
            when (val index = input.decodeElementIndex(b)) {
                -1 -> done = true
                0 -> { v0 = input.decodeStringElement(b, 0); mask = mask or 0b1 }
                1 -> { v1 = input.decodeStringElement(b, 1); mask = mask or 0b10 }
                2 -> { v2 = input.decodeNullableSerializableElement(b, 2, StringSerializer, v2); mask = mask or 0b100 }
                3 -> { v3 = input.decodeNullableSerializableElement(b, 3, StringSerializer, v3); mask = mask or 0b1000 }
                4 -> { v4 = input.decodeStringElement(b, 4); mask = mask or 0b10000 }
                5 -> { v5 = input.decodeStringElement(b, 5); mask = mask or 0b100000 }
                6 -> { v6 = input.decodeNullableSerializableElement(b, 6, StringSerializer, v6); mask = mask or 0b1000000 }
                7 -> { v7 = input.decodeNullableSerializableElement(b, 7, StringSerializer, v7); mask = mask or 0b10000000 }
                8 -> { v8 = input.decodeNullableSerializableElement(b, 8, StringSerializer, v8); mask = mask or 0b100000000 }
                9 -> { v9 = input.decodeIntElement(b, 9); mask = mask or 0b1000000000 }
                10 -> { v10 = input.decodeNullableSerializableElement(b, 10, StringSerializer, v10); mask = mask or 0b10000000000 }
                11 -> { v11 = input.decodeNullableSerializableElement(b, 11, StringSerializer, v11); mask = mask or 0b100000000000 }
                12 -> { v12 = input.decodeNullableSerializableElement(b, 12, StringSerializer, v12); mask = mask or 0b1000000000000 }
                13 -> { v13 = input.decodeNullableSerializableElement(b, 13, StringSerializer, v13); mask = mask or 0b10000000000000 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(b)
        // id, title and date are required
        if ((mask and 0b10011) != 0b10011) throwMissingFieldException(mask, 0b10011, b)
        // The casts on v0, v1 and v4 rely on the mask check above. Nullable optional fields that
        // were not sent stay null.
        return ContactOrder(
            v0 as String, v1 as String, v2, v3,
            v4 as String, v5 ?: "draft", v6, v7,
            v8, v9, v10, v11, v12, v13
        )
    }
}
