/*
 * Converts WechatLoginRequest to and from a structure of two required strings: platform at index 0
 * and code at index 1. Serialize writes both every time. Deserialize reads the elements in
 * whatever order the format reports them, sets a bit for each one, and throws a missing-field
 * exception unless both bits are set.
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

object WechatLoginRequestSerializer : GeneratedSerializer<WechatLoginRequest> {
  override val descriptor: SerialDescriptor

  init {
      val positionalSerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.WechatLoginRequest", this, 2)
      // Both elements are non-optional (false), so neither can be left out of the input.
      positionalSerialDescriptor.addElement("platform", false)
      positionalSerialDescriptor.addElement("code", false)
      descriptor = positionalSerialDescriptor
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return emptyArray()
  }

  override fun serialize(encoder: Encoder, value: WechatLoginRequest) {
      val serialDescriptor = this.descriptor
      val inputOutputComposite = encoder.beginStructure(serialDescriptor)
      inputOutputComposite.encodeStringElement(serialDescriptor, 0, value.platform)
      inputOutputComposite.encodeStringElement(serialDescriptor, 1, value.code)
      inputOutputComposite.endStructure(serialDescriptor)
  }

  override fun deserialize(decoder: Decoder): WechatLoginRequest {
      val serialDescriptor = this.descriptor
      val inputCompositeInput = decoder.beginStructure(serialDescriptor)
      var platform: String? = null
      var clear = true
      // platform sets bit 1 and code sets bit 2, so the complete mask is 3.
      var seen = 0
      var code: String? = null
      while (clear) {
        val position = inputCompositeInput.decodeElementIndex(serialDescriptor)
        // -1 is the end marker; it leaves the loop instead of decoding an element.
        if (position != -1) {
          if (position != 0) {
            if (position != 1) {
              // Indices other than 0 and 1 are not part of the descriptor and are rejected.
              throw UnknownFieldException(position)
            }
            code = inputCompositeInput.decodeStringElement(serialDescriptor, 1)
            seen = seen or 2
          } else {
            platform = inputCompositeInput.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
          }
        } else {
          clear = false
        }
      }
      inputCompositeInput.endStructure(serialDescriptor)
      // For example, input with only code gives seen = 2, and 2 and 3 = 2, so the exception
      // reports platform as missing; the !! conversions below run only when both elements were
      // read.
      if ((seen and 3) != 3) {
        throwMissingFieldException(seen, 3, serialDescriptor)
      }
      return WechatLoginRequest(platform = platform!!, code = code!!)
  }

  /**
   * Both elements use String.serializer(), in descriptor order.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      val serializer = String.serializer()
      val kSerializerArr = arrayOf<KSerializer<*>>(serializer, serializer)
      return kSerializerArr
  }
}
