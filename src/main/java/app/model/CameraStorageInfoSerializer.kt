/*
 * Converts CameraStorageInfo to and from a structure with one nullable tier string and four
 * integer counts. serialize omits a null tier and any count that is zero unless the format
 * requests defaults. deserialize begins from those same null and zero values, so a round trip with
 * defaults off returns an equal object. Element indices 0 to 4 must match across the descriptor,
 * childSerializers and both methods.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object CameraStorageInfoSerializer : GeneratedSerializer<CameraStorageInfo> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.CameraStorageInfo", ) {
        // tier is nullable as well as optional, so an explicit null and a missing key both decode
        // to null.
        element("tier", String.serializer().nullable.descriptor, isOptional = true)
        element("blurringSoonCount", Int.serializer().descriptor, isOptional = true)
        element("expiringSoonCount", Int.serializer().descriptor, isOptional = true)
        element("freeClearDays", Int.serializer().descriptor, isOptional = true)
        element("freeRetentionDays", Int.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer()
    )
 
    override fun serialize(encoder: Encoder, value: CameraStorageInfo) {
        val composite = encoder.beginStructure(descriptor)
        // Only tier goes through the nullable path; the counts use plain int elements because they
        // cannot be null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.tier != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.tier)
        }
        // A zero count is treated as the default: with defaults off, counts of 3, 0, 0 and 7 write
        // only elements 1 and 4.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.blurringSoonCount != 0) {
            composite.encodeIntElement(descriptor, 1, value.blurringSoonCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.expiringSoonCount != 0) {
            composite.encodeIntElement(descriptor, 2, value.expiringSoonCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.freeClearDays != 0) {
            composite.encodeIntElement(descriptor, 3, value.freeClearDays)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.freeRetentionDays != 0) {
            composite.encodeIntElement(descriptor, 4, value.freeRetentionDays)
        }
        composite.endStructure(descriptor)
    }
 
    override fun deserialize(decoder: Decoder): CameraStorageInfo {
        val composite = decoder.beginStructure(descriptor)
        var tier: String? = null
        var blurringSoonCount: Int = 0
        var expiringSoonCount: Int = 0
        var freeClearDays: Int = 0
        var freeRetentionDays: Int = 0
        var loop = true
        while (loop) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> loop = false
                // The current tier is passed in as the previous value, and the assignment means
                // that with a repeated key the last decoded value is kept.
                0 -> tier = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), tier)
                // Counts absent from the input stay 0, so an input holding only tier yields all
                // four counts as zero.
                1 -> blurringSoonCount = composite.decodeIntElement(descriptor, 1)
                2 -> expiringSoonCount = composite.decodeIntElement(descriptor, 2)
                3 -> freeClearDays = composite.decodeIntElement(descriptor, 3)
                4 -> freeRetentionDays = composite.decodeIntElement(descriptor, 4)
                else -> throw UnknownFieldException(index)
            }
        }
        // Any index other than DECODE_DONE and 0 to 4 has already raised UnknownFieldException by
        // this point, so the object is built only from known elements.
        composite.endStructure(descriptor)
        return CameraStorageInfo(
            tier = tier,
            blurringSoonCount = blurringSoonCount,
            expiringSoonCount = expiringSoonCount,
            freeClearDays = freeClearDays,
            freeRetentionDays = freeRetentionDays
        )
    }
}
