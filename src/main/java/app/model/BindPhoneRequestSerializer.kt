/*
 * Converts BindPhoneRequest to and from any kotlinx.serialization format as a structure of three
 * required string elements: phone, code and confirmWechatReplace. The descriptor built in init
 * fixes each element's index, and serialize, deserialize and childSerializers all use the same
 * indices 0 to 2, so reordering one of them without the others would mix up the fields. Decoding
 * sets one bit in a mask for each element it reads and rejects the input unless all three bits are
 * set.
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

object BindPhoneRequestSerializer : GeneratedSerializer<BindPhoneRequest> {
  override val descriptor: SerialDescriptor

  init {
      // Three elements, none marked optional (false), so the format treats each one as required.
      val positionalSerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.BindPhoneRequest", this, 3)
      positionalSerialDescriptor.addElement("phone", false)
      positionalSerialDescriptor.addElement("code", false)
      positionalSerialDescriptor.addElement("confirmWechatReplace", false)
      descriptor = positionalSerialDescriptor
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return emptyArray()
  }

  /**
   * Writes all three elements every time, in index order, because none has a default that could be
   * skipped.
   */
  override fun serialize(encoder: Encoder, value: BindPhoneRequest) {
      val serialDescriptor = this.descriptor
      val inputOutputComposite = encoder.beginStructure(serialDescriptor)
      inputOutputComposite.encodeStringElement(serialDescriptor, 0, value.phone)
      inputOutputComposite.encodeStringElement(serialDescriptor, 1, value.code)
      inputOutputComposite.encodeStringElement(serialDescriptor, 2, value.confirmWechatReplace)
      inputOutputComposite.endStructure(serialDescriptor)
  }

  override fun deserialize(decoder: Decoder): BindPhoneRequest {
      val serialDescriptor = this.descriptor
      val inputCompositeInput = decoder.beginStructure(serialDescriptor)
      var phone: String? = null
      var clear = true
      // Mask of decoded elements: phone sets 1, code sets 2 and confirmWechatReplace sets 4.
      var seen = 0
      var code: String? = null
      var confirmWechatReplace: String? = null
      while (clear) {
        // -1 means the format has no more elements, and any index above 2 is rejected as unknown.
        val position = inputCompositeInput.decodeElementIndex(serialDescriptor)
        if (position != -1) {
          if (position != 0) {
            if (position != 1) {
              if (position != 2) {
                throw UnknownFieldException(position)
              }
              confirmWechatReplace = inputCompositeInput.decodeStringElement(serialDescriptor, 2)
              seen = seen or 4
            } else {
              code = inputCompositeInput.decodeStringElement(serialDescriptor, 1)
              seen = seen or 2
            }
          } else {
            phone = inputCompositeInput.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
          }
        } else {
          clear = false
        }
      }
      inputCompositeInput.endStructure(serialDescriptor)
      // For example, input with only phone and code gives seen = 3, and 3 and 7 = 3, so a
      // missing-field exception naming confirmWechatReplace is thrown; the !! calls below run only
      // when all three were read.
      if ((seen and 7) != 7) {
        throwMissingFieldException(seen, 7, serialDescriptor)
      }
      return BindPhoneRequest(phone = phone!!, code = code!!, confirmWechatReplace = confirmWechatReplace!!)
  }

  /**
   * Element serializers in descriptor order; all three are plain String.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      val serializer = String.serializer()
      val kSerializerArr = arrayOf<KSerializer<*>>(serializer, serializer, serializer)
      return kSerializerArr
  }
}
