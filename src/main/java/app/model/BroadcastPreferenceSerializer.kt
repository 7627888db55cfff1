/*
 * Converts BroadcastPreference, whose only field is the Boolean optIn at index 0, to and from a
 * serial form. serialize passes optIn on every time. deserialize loops over incoming indices,
 * keeps the last optIn seen and records in a mask whether it appeared, then builds the object from
 * both values.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer

object BroadcastPreferenceSerializer : GeneratedSerializer<BroadcastPreference> {
  public override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

  /**
   * The descriptor lists one element, optIn, with a false flag. Index 0 here must match the index
   * used in serialize, deserialize and childSerializers.
   */
  public override val descriptor: SerialDescriptor = run {
      val elementsCount = 1
      val builder = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.BroadcastPreference", this, elementsCount)
      builder.k("optIn", false)
      builder
  }

  public override fun serialize(encoder: Encoder, `value`: BroadcastPreference): Unit {
      val compositeOutput = encoder.c(descriptor)
      val tmp1_optIn = value.optIn
      compositeOutput.x(descriptor, 0, tmp1_optIn)
      compositeOutput.a(descriptor)
  }

  public override fun deserialize(decoder: Decoder): BroadcastPreference {
      val compositeDecoder = decoder.c(descriptor)
      var local0: Int = 0
      var local1: Boolean = false
      // mask0 becomes 1 once index 0 is read and otherwise stays 0; with no optIn in the input,
      // local1 keeps false and the constructor receives seenMask0 = 0.
      var mask0: Int = 0
      var readAll: Boolean = true
      while (readAll) {
        local0 = compositeDecoder.j(descriptor)
        when (local0) {
          -1 -> readAll = false
          0 -> {
            local1 = compositeDecoder.k(descriptor, 0)
            mask0 = 1
          }

          else -> throw UnknownFieldException(local0)
        }
      }
      compositeDecoder.a(descriptor)
      return BroadcastPreference(seenMask0=mask0, optIn=local1)
  }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer)
}
