/*
 * Converts InviteCreator to and from a two-element structure in which both username and
 * displayName are optional. Serialize drops an element that still equals its default unless the
 * encoder asks for defaults. Deserialize refills missing elements with the same defaults, so a
 * value survives a round trip either way. The indices 0 and 1 fixed in init are shared by every
 * method here.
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

object InviteCreatorSerializer : GeneratedSerializer<InviteCreator> {
  override val descriptor: SerialDescriptor

  init {
      // Both elements are added as optional (true), so the format accepts input that lacks either
      // one.
      val positionalSerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.InviteCreator", this, 2)
      positionalSerialDescriptor.addElement("username", true)
      positionalSerialDescriptor.addElement("displayName", true)
      descriptor = positionalSerialDescriptor
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return emptyArray()
  }

  override fun serialize(encoder: Encoder, value: InviteCreator) {
      val displayName = value.displayName
      val username = value.username
      val serialDescriptor = this.descriptor
      val inputOutputComposite = encoder.beginStructure(serialDescriptor)
      // username is skipped when it equals its empty default and shouldEncodeElementDefault
      // returns false for index 0.
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 0) || username != "") {
        inputOutputComposite.encodeStringElement(serialDescriptor, 0, username)
      }
      // displayName is written, possibly as an explicit null, only when it is non-null or when
      // defaults are requested.
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 1) || displayName != null) {
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), displayName)
      }
      inputOutputComposite.endStructure(serialDescriptor)
  }

  override fun deserialize(decoder: Decoder): InviteCreator {
      val serialDescriptor = this.descriptor
      val inputCompositeInput = decoder.beginStructure(serialDescriptor)
      var username: String? = null
      var clear = true
      // Only bit 1 (username seen) is read after the loop.
      var seen = 0
      var displayName: String? = null
      while (clear) {
        val position = inputCompositeInput.decodeElementIndex(serialDescriptor)
        if (position != -1) {
          if (position != 0) {
            if (position != 1) {
              throw UnknownFieldException(position)
            }
            // An absent key leaves displayName at null, which is also its default, so it needs no
            // presence check.
            displayName = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), displayName)
            seen = seen or 2
          } else {
            username = inputCompositeInput.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
          }
        } else {
          clear = false
        }
      }
      inputCompositeInput.endStructure(serialDescriptor)
      // When username never appeared, seen and 1 is 0 and the default is used; for example, input
      // with only displayName gives seen = 2, so username comes out empty.
      return InviteCreator(
        username = if ((seen and 1) == 0) "" else username!!,
        displayName = displayName
      )
  }

  /**
   * Index 0 is a non-null String and index 1 is the same serializer made nullable, matching the
   * element types.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      val serializer = String.serializer()
      val arr = arrayOf<KSerializer<*>>(serializer, serializer.nullable)
      return arr
  }
}
