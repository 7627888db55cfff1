/*
 * Converts ProjectPersonalWatermarkUpsertRequest to and from a two-element structure: a required
 * config, handled by ProjectWatermarkConfigSerializer, and an optional name with a fixed default
 * literal. Serialize always writes config, and it writes name only when name differs from that
 * literal or defaults are requested. Deserialize requires config and refills a missing name with
 * the same literal.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ProjectPersonalWatermarkUpsertRequestSerializer : GeneratedSerializer<ProjectPersonalWatermarkUpsertRequest> {
  override val descriptor: SerialDescriptor

  init {
      val positionalSerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ProjectPersonalWatermarkUpsertRequest", this, 2)
      // config is required (false) and name is optional (true), which is why only config's bit
      // enters the missing-field check below.
      positionalSerialDescriptor.addElement("config", false)
      positionalSerialDescriptor.addElement("name", true)
      descriptor = positionalSerialDescriptor
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return emptyArray()
  }

  override fun serialize(encoder: Encoder, value: ProjectPersonalWatermarkUpsertRequest) {
      val serialDescriptor = this.descriptor
      val inputOutputComposite = encoder.beginStructure(serialDescriptor)
      val config = value.config
      val name = value.name
      // config has no default, so it is written every time by handing it to its own serializer as
      // a nested element.
      inputOutputComposite.encodeSerializableElement(serialDescriptor, 0, ProjectWatermarkConfigSerializer, config)
      // The default name is only written when defaults are encoded
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 1) || name != "我的水印") {
        inputOutputComposite.encodeStringElement(serialDescriptor, 1, name)
      }
      inputOutputComposite.endStructure(serialDescriptor)
  }

  override fun deserialize(decoder: Decoder): ProjectPersonalWatermarkUpsertRequest {
      val serialDescriptor = this.descriptor
      val inputCompositeInput = decoder.beginStructure(serialDescriptor)
      var config: ProjectWatermarkConfig? = null
      var clear = true
      // Bit 1 marks config and bit 2 marks name.
      var seen = 0
      var name: String? = null
      while (clear) {
        val position = inputCompositeInput.decodeElementIndex(serialDescriptor)
        if (position != -1) {
          if (position != 0) {
            if (position != 1) {
              // Any index other than 0 or 1 is rejected.
              throw UnknownFieldException(position)
            }
            name = inputCompositeInput.decodeStringElement(serialDescriptor, 1)
            seen = seen or 2
          } else {
            config = inputCompositeInput.decodeSerializableElement(serialDescriptor, 0, ProjectWatermarkConfigSerializer, config)
            seen = seen or 1
          }
        } else {
          clear = false
        }
      }
      inputCompositeInput.endStructure(serialDescriptor)
      // The required mask is 1, so only config is checked. Input with only name gives seen = 2,
      // and 2 and 1 = 0, so a missing-field exception for config is thrown before the !! below can
      // fail.
      if ((seen and 1) != 1) {
        throwMissingFieldException(seen, 1, serialDescriptor)
      }
      // name falls back to the same literal that serialize omits, so an omitted name comes back as
      // the default.
      return ProjectPersonalWatermarkUpsertRequest(
        config = config!!,
        name = if ((seen and 2) == 0) "我的水印" else name!!
      )
  }

  /**
   * Serializers must be listed in descriptor order: the config serializer at index 0 and String at
   * index 1.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      val arr = arrayOf<KSerializer<*>>(
        ProjectWatermarkConfigSerializer,
        String.serializer()
      )
      return arr
  }
}
