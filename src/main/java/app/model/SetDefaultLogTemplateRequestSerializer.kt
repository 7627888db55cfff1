/*
 * Serializes SetDefaultLogTemplateRequest, whose single required string element is logType.
 * serialize writes that element inside a structure. deserialize reads indices until -1, rejects
 * unknown indices, and fails when logType is absent. Index 0 must mean logType in the descriptor,
 * both methods and childSerializers alike.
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
object SetDefaultLogTemplateRequestSerializer : GeneratedSerializer<SetDefaultLogTemplateRequest> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.SetDefaultLogTemplateRequest") {
            element("logType", String.serializer().descriptor, annotations = emptyList(), isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: SetDefaultLogTemplateRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.logType)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): SetDefaultLogTemplateRequest {
        val composite = decoder.beginStructure(descriptor)
        var logType: String? = null
        while (true) {
            // Any index other than -1 or 0 throws UnknownFieldException, and a repeated logType
            // key leaves the last value.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> logType = composite.decodeStringElement(descriptor, 0)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // requireNotNull throws IllegalArgumentException when logType never appeared, so {} fails
        // to decode.
        return SetDefaultLogTemplateRequest(logType = requireNotNull(logType))
    }

    /**
     * Matches the one string element declared in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
