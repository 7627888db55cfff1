/*
 * Converts SubscriptionFeatures to and from two optional nullable booleans, pdfExport and
 * docxExport. Because neither element is required, deserialize keeps no bitmask and never reports
 * missing fields, so an empty object yields both values as null.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SubscriptionFeaturesSerializer : GeneratedSerializer<SubscriptionFeatures> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.elvaria.shared.model.SubscriptionFeatures", this, 2).apply {
        addElement("pdfExport", true)
        addElement("docxExport", true)
      }

  override fun serialize(encoder: Encoder, value: SubscriptionFeatures) {
    val self = value
    val output = encoder.beginStructure(descriptor)
    // Each flag is written only when non-null or when the format encodes defaults, so a null flag
    // is usually omitted and decodes back to null.
    if (output.shouldEncodeElementDefault(descriptor, 0) || self.pdfExport != null) output.encodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), self.pdfExport)
    if (output.shouldEncodeElementDefault(descriptor, 1) || self.docxExport != null) output.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), self.docxExport)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): SubscriptionFeatures {
    var local0: Boolean? = null
    var local1: Boolean? = null
    val input = decoder.beginStructure(descriptor)
    var readAll = true
    // Reads until -1; indices other than 0 and 1 throw UnknownFieldException.
    while (readAll) {
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        -1 -> readAll = false
        0 -> {
          // local0 is passed as the previous value and then reassigned, so with a repeated key the
          // last decoded value is what the constructor receives.
          local0 = input.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), local0)
        }
        1 -> {
          local1 = input.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), local1)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    return SubscriptionFeatures(local0, local1)
  }

  /**
   * Order matches descriptor indices 0 and 1, both nullable booleans.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer().nullable, Boolean.serializer().nullable)
}
