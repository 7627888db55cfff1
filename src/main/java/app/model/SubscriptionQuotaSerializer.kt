/*
 * Converts SubscriptionQuota to and from a three-element structure: month as a nullable String,
 * and generate and download as nullable QuotaItem values handled by QuotaItemSerializer. All three
 * are optional with null as the default. Serialize writes an element only when it is non-null or
 * the encoder requests defaults, and deserialize leaves any absent element null. Decoding keeps no
 * seen mask and never throws for a missing field.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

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

object SubscriptionQuotaSerializer : GeneratedSerializer<SubscriptionQuota> {
  override val descriptor: SerialDescriptor

  init {
      // All three elements are optional (true), so an empty structure is valid input.
      val positionalSerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.SubscriptionQuota", this, 3)
      positionalSerialDescriptor.addElement("month", true)
      positionalSerialDescriptor.addElement("generate", true)
      positionalSerialDescriptor.addElement("download", true)
      descriptor = positionalSerialDescriptor
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return emptyArray()
  }

  override fun serialize(encoder: Encoder, value: SubscriptionQuota) {
      val download = value.download
      val generate = value.generate
      val month = value.month
      val serialDescriptor = this.descriptor
      val inputOutputComposite = encoder.beginStructure(serialDescriptor)
      // A null month is omitted unless defaults are encoded, in which case it is written as an
      // explicit null.
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 0) || month != null) {
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), month)
      }
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 1) || generate != null) {
        // When present, generate and download are written as nested QuotaItem structures through
        // QuotaItemSerializer.
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 1, QuotaItemSerializer, generate)
      }
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 2) || download != null) {
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 2, QuotaItemSerializer, download)
      }
      inputOutputComposite.endStructure(serialDescriptor)
  }

  override fun deserialize(decoder: Decoder): SubscriptionQuota {
      val serialDescriptor = this.descriptor
      val inputCompositeInput = decoder.beginStructure(serialDescriptor)
      var month: String? = null
      var clear = true
      var generate: QuotaItem? = null
      var download: QuotaItem? = null
      // Loops until decodeElementIndex returns -1; an index above 2 throws UnknownFieldException.
      while (clear) {
        val position = inputCompositeInput.decodeElementIndex(serialDescriptor)
        if (position != -1) {
          if (position != 0) {
            if (position != 1) {
              if (position != 2) {
                throw UnknownFieldException(position)
              }
              // Each branch just stores the decoded value; no presence is tracked because null is
              // both the starting value and the default.
              download = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 2, QuotaItemSerializer, download)
            } else {
              generate = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 1, QuotaItemSerializer, generate)
            }
          } else {
            month = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), month)
          }
        } else {
          clear = false
        }
      }
      inputCompositeInput.endStructure(serialDescriptor)
      // For example, input carrying only month leaves generate and download null.
      return SubscriptionQuota(month = month, generate = generate, download = download)
  }

  /**
   * The nullable wrappers match the nullable element types, in the order of indices 0 to 2.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      val kSerializerArr = arrayOf<KSerializer<*>>(
        String.serializer().nullable,
        QuotaItemSerializer.nullable,
        QuotaItemSerializer.nullable
      )
      return kSerializerArr
  }
}
