/*
 * Converts MemberSeatInfo to and from a six-element structure in which every element is optional.
 * status is a String defaulting to "none"; planId, tier and expiresAt are nullable Strings, and
 * the two day counts are nullable Ints, all defaulting to null. Serialize omits any element still
 * equal to its default unless the encoder wants defaults, and deserialize rebuilds omitted
 * elements from the same defaults. The index each element gets in init is the one that serialize,
 * deserialize and childSerializers use, so all three must change together.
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

object MemberSeatInfoSerializer : GeneratedSerializer<MemberSeatInfo> {
  override val descriptor: SerialDescriptor

  init {
      // Six optional elements; because none is required, an empty structure decodes to the
      // all-default value.
      val positionalSerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.MemberSeatInfo", this, 6)
      positionalSerialDescriptor.addElement("status", true)
      positionalSerialDescriptor.addElement("planId", true)
      positionalSerialDescriptor.addElement("tier", true)
      positionalSerialDescriptor.addElement("lockRemainingDays", true)
      positionalSerialDescriptor.addElement("cooldownRemainingDays", true)
      positionalSerialDescriptor.addElement("expiresAt", true)
      descriptor = positionalSerialDescriptor
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
      return emptyArray()
  }

  override fun serialize(encoder: Encoder, value: MemberSeatInfo) {
      val expiresAt = value.expiresAt
      val cooldownRemainingDays = value.cooldownRemainingDays
      val lockRemainingDays = value.lockRemainingDays
      val tier = value.tier
      val planId = value.planId
      val status = value.status
      val serialDescriptor = this.descriptor
      val inputOutputComposite = encoder.beginStructure(serialDescriptor)
      // status is left out when it equals "none" and defaults are not requested, which matches the
      // fallback in deserialize.
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 0) || status != "none") {
        inputOutputComposite.encodeStringElement(serialDescriptor, 0, status)
      }
      // The five nullable elements all follow one pattern: each is written, possibly as null, when
      // it is non-null or when the encoder asks for defaults.
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 1) || planId != null) {
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), planId)
      }
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 2) || tier != null) {
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), tier)
      }
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 3) || lockRemainingDays != null) {
        // The day counts go through Int.serializer(), so the format stores them as numbers, not
        // strings.
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 3, Int.serializer(), lockRemainingDays)
      }
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 4) || cooldownRemainingDays != null) {
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 4, Int.serializer(), cooldownRemainingDays)
      }
      if (inputOutputComposite.shouldEncodeElementDefault(serialDescriptor, 5) || expiresAt != null) {
        inputOutputComposite.encodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), expiresAt)
      }
      inputOutputComposite.endStructure(serialDescriptor)
  }

  override fun deserialize(decoder: Decoder): MemberSeatInfo {
      val serialDescriptor = this.descriptor
      val inputCompositeInput = decoder.beginStructure(serialDescriptor)
      // Records which elements were read, one bit per index, from 1 for status up to 32 for
      // expiresAt.
      var seen = 0
      var status: String? = null
      var planId: String? = null
      var tier: String? = null
      var lockRemainingDays: Int? = null
      var cooldownRemainingDays: Int? = null
      var expiresAt: String? = null
      var clear = true
      while (clear) {
        val position = inputCompositeInput.decodeElementIndex(serialDescriptor)
        // -1 ends the loop once the format has no more elements, and indices outside 0 to 5 fall
        // to the else branch and throw.
        when (position) {
          -1 -> {
            clear = false
          }
          0 -> {
            status = inputCompositeInput.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
          }
          1 -> {
            planId = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), planId)
            seen = seen or 2
          }
          2 -> {
            tier = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), tier)
            seen = seen or 4
          }
          3 -> {
            lockRemainingDays = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 3, Int.serializer(), lockRemainingDays)
            seen = seen or 8
          }
          4 -> {
            cooldownRemainingDays = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 4, Int.serializer(), cooldownRemainingDays)
            seen = seen or 16
          }
          5 -> {
            expiresAt = inputCompositeInput.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), expiresAt)
            seen = seen or 32
          }
          else -> {
            throw UnknownFieldException(position)
          }
        }
      }
      inputCompositeInput.endStructure(serialDescriptor)
      // Only the status bit affects the result, because an absent nullable field is already null.
      // For example, input with just planId and lockRemainingDays = 3 gives seen = 2 or 8 = 10,
      // and 10 and 1 = 0, so status becomes "none" while tier, cooldownRemainingDays and expiresAt
      // stay null.
      return MemberSeatInfo(
        status = if ((seen and 1) == 0) "none" else status!!,
        planId = planId,
        tier = tier,
        lockRemainingDays = lockRemainingDays,
        cooldownRemainingDays = cooldownRemainingDays,
        expiresAt = expiresAt
      )
  }

  /**
   * Serializers in descriptor order: a plain String for status, then nullable String, String, Int,
   * Int and String for indices 1 to 5.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
      val serializer = String.serializer()
      val intSerializer = Int.serializer()
      val kSerializerArr = arrayOf<KSerializer<*>>(serializer, serializer.nullable, serializer.nullable, intSerializer.nullable, intSerializer.nullable, serializer.nullable)
      return kSerializerArr
  }
}
