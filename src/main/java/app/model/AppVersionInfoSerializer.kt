/*
 * Writes and reads AppVersionInfo as a structure of five strings followed by two booleans.
 * serialize goes through indices 0 to 6 in order and skips any field still at its default unless
 * the format asks for defaults. deserialize starts every local at that same default and overwrites
 * only the fields present in the input. The descriptor, childSerializers and the when branches all
 * share one index order, so a new field must take the same position in each.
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

@OptIn(InternalSerializationApi::class)
object AppVersionInfoSerializer : GeneratedSerializer<AppVersionInfo> {
    /**
     * All seven elements are optional, so input lacking any of them still decodes, and the missing
     * fields fall back to empty text or false.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AppVersionInfo", ) {
        element("latestVersion", String.serializer().descriptor, isOptional = true)
        element("minVersion", String.serializer().descriptor, isOptional = true)
        element("downloadUrl", String.serializer().descriptor, isOptional = true)
        element("updateNotes", String.serializer().descriptor, isOptional = true)
        element("releaseNotes", String.serializer().descriptor, isOptional = true)
        element("needsForceUpdate", Boolean.serializer().descriptor, isOptional = true)
        element("needsUpdate", Boolean.serializer().descriptor, isOptional = true)
    }

    /**
     * Entries follow descriptor order, so positions 5 and 6 are the two booleans.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Boolean.serializer(),
        Boolean.serializer()
    )
 
    override fun serialize(encoder: Encoder, value: AppVersionInfo) {
        val composite = encoder.beginStructure(descriptor)
        // An element is written when the format wants defaults or the value differs from its
        // default; with defaults off, a value whose strings are all empty and whose needsUpdate is
        // true produces only the needsUpdate element.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.latestVersion != "") {
            composite.encodeStringElement(descriptor, 0, value.latestVersion)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.minVersion != "") {
            composite.encodeStringElement(descriptor, 1, value.minVersion)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.downloadUrl != "") {
            composite.encodeStringElement(descriptor, 2, value.downloadUrl)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.updateNotes != "") {
            composite.encodeStringElement(descriptor, 3, value.updateNotes)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.releaseNotes != "") {
            composite.encodeStringElement(descriptor, 4, value.releaseNotes)
        }
        // Booleans default to false, so they are written only when true unless defaults are
        // requested.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.needsForceUpdate) {
            composite.encodeBooleanElement(descriptor, 5, value.needsForceUpdate)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.needsUpdate) {
            composite.encodeBooleanElement(descriptor, 6, value.needsUpdate)
        }
        composite.endStructure(descriptor)
    }
 
    override fun deserialize(decoder: Decoder): AppVersionInfo {
        val composite = decoder.beginStructure(descriptor)
        // These start values mirror the defaults that serialize skips, so an omitted element
        // decodes back to the value that caused it to be omitted.
        var latestVersion: String = ""
        var minVersion: String = ""
        var downloadUrl: String = ""
        var updateNotes: String = ""
        var releaseNotes: String = ""
        var needsForceUpdate: Boolean = false
        var needsUpdate: Boolean = false
        var loop = true
        // Elements may arrive in any order, and a repeated key overwrites the earlier value; the
        // loop ends only on DECODE_DONE, and an index outside 0 to 6 raises UnknownFieldException.
        while (loop) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> latestVersion = composite.decodeStringElement(descriptor, 0)
                1 -> minVersion = composite.decodeStringElement(descriptor, 1)
                2 -> downloadUrl = composite.decodeStringElement(descriptor, 2)
                3 -> updateNotes = composite.decodeStringElement(descriptor, 3)
                4 -> releaseNotes = composite.decodeStringElement(descriptor, 4)
                5 -> needsForceUpdate = composite.decodeBooleanElement(descriptor, 5)
                6 -> needsUpdate = composite.decodeBooleanElement(descriptor, 6)
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the structure opened by beginStructure and runs before the object is
        // built.
        composite.endStructure(descriptor)
        return AppVersionInfo(
            latestVersion = latestVersion,
            minVersion = minVersion,
            downloadUrl = downloadUrl,
            updateNotes = updateNotes,
            releaseNotes = releaseNotes,
            needsForceUpdate = needsForceUpdate,
            needsUpdate = needsUpdate
        )
    }
}
