/*
 * Converts TeamPlanInfo, whose fields sit at indices 0 to 6: tier, seats and yearlyPrice are
 * required, while monthlyPrice, quarterlyPrice, availableCycles and subject are optional.
 * serialize passes the three required fields every time, and each optional one only when the flag
 * from n is true or it differs from its default. deserialize collects fields in any order with one
 * mask bit per index, checks the required bits, then fills defaults for an absent availableCycles
 * or subject. The list serializer for availableCycles is TeamPlanInfo.childSerializers[5] in
 * serialize, deserialize and childSerializers alike, so all three use the same element serializer.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import app.watermark2.nullable
import kotlinx.serialization.KSerializer

object TeamPlanInfoSerializer : GeneratedSerializer<TeamPlanInfo> {
  public override fun typeParametersSerializers(): Array<KSerializer<*>> =
      EMPTY_SERIALIZER_ARRAY

  public override val descriptor: SerialDescriptor = run {
      val elementsCount = 7
      val builder = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.TeamPlanInfo", this, elementsCount)
      builder.k("tier", false)
      builder.k("seats", false)
      builder.k("yearlyPrice", false)
      builder.k("monthlyPrice", true)
      builder.k("quarterlyPrice", true)
      builder.k("availableCycles", true)
      builder.k("subject", true)
      builder
  }

  public override fun serialize(encoder: Encoder, `value`: TeamPlanInfo): Unit {
      val compositeOutput = encoder.c(descriptor)

      // Fetched once up front because index 5 (availableCycles) uses entry 5 of this shared array
      // rather than a serializer named in this file.
      val tmp6_others = TeamPlanInfo.childSerializers
      val tmp1_tier = value.tier
      val tmp2_subject = value.subject
      val tmp3_availableCycles = value.availableCycles
      val tmp4_quarterlyPrice = value.quarterlyPrice
      val tmp5_monthlyPrice = value.monthlyPrice
      compositeOutput.v(descriptor, 0, tmp1_tier)
      compositeOutput.y(1, value.seats, descriptor)
      compositeOutput.y(2, value.yearlyPrice, descriptor)
      var shouldWrite = compositeOutput.n(descriptor)
      if (shouldWrite || tmp5_monthlyPrice != null)
         compositeOutput.o(
             descriptor,
             3,
             IntSerializer,
             tmp5_monthlyPrice
            )
      shouldWrite = compositeOutput.n(descriptor)
      if (shouldWrite || tmp4_quarterlyPrice != null)
         compositeOutput.o(
             descriptor,
             4,
             IntSerializer,
             tmp4_quarterlyPrice
            )
      shouldWrite = compositeOutput.n(descriptor)
      // Kotlin list equality is structural, so any empty list counts as the default. For example,
      // [] with a false flag is skipped, while a one-element list is passed on.
      if (shouldWrite || tmp3_availableCycles != emptyList<String>())
         compositeOutput.r(descriptor, 5, tmp6_others[5], tmp3_availableCycles)
      shouldWrite = compositeOutput.n(descriptor)
      // An empty subject counts as the default and is skipped unless the flag is true; any
      // non-empty text is passed on.
      if (shouldWrite || tmp2_subject != "")
         compositeOutput.v(descriptor, 6, tmp2_subject)
      compositeOutput.a(descriptor)
  }

  public override fun deserialize(decoder: Decoder): TeamPlanInfo {
      val tmp13_others = TeamPlanInfo.childSerializers
      val compositeDecoder = decoder.c(descriptor)
      var local0: Int = 0
      var local1: String? = null
      var local2: Int = 0
      var local3: Int = 0
      var local4: Int? = null
      var local5: Int? = null
      var local6: List<String>? = null
      var local7: String? = null
      // Bits by index: 1 tier, 2 seats, 4 yearlyPrice, 8 monthlyPrice, 16 quarterlyPrice, 32
      // availableCycles, 64 subject. Input with the three required fields plus subject gives mask0
      // = 7 or 64 = 71.
      var mask0: Int = 0
      var readAll: Boolean = true
      while (readAll) {
        local0 = compositeDecoder.j(descriptor)
        when (local0) {
          -1 -> readAll = false
          0 -> {
            local1 = compositeDecoder.y(descriptor, 0)
            mask0 = mask0 or 1
          }

          1 -> {
            local2 = compositeDecoder.w(descriptor, 1)
            mask0 = mask0 or 2
          }

          2 -> {
            local3 = compositeDecoder.w(descriptor, 2)
            mask0 = mask0 or 4
          }

          3 -> {
            local4 = compositeDecoder.r(descriptor, 3, IntSerializer, local4) as Int?
            mask0 = mask0 or 8
          }

          4 -> {
            local5 = compositeDecoder.r(descriptor, 4, IntSerializer, local5) as Int?
            mask0 = mask0 or 16
          }

          5 -> {
            local6 = compositeDecoder.s(descriptor, 5, tmp13_others[5], local6) as List<String>?
            mask0 = mask0 or 32
          }

          6 -> {
            local7 = compositeDecoder.y(descriptor, 6)
            mask0 = mask0 or 64
          }

          else -> throw UnknownFieldException(local0)
        }
      }
      compositeDecoder.a(descriptor)
      // tier, seats and yearlyPrice are required: a clear bit among the low three raises a
      // missing field error.
      if ((mask0 and 7) != 7) throwMissingFieldException(mask0, 7, descriptor)
      // tier is non-null here because bit 1 passed the check and index 0 only ever assigns a
      // String. Absent prices stay null, and availableCycles and subject fall back to an empty
      // list and an empty string, the same defaults serialize compares against.
      return TeamPlanInfo(
          tier=local1!!,
          seats=local2,
          yearlyPrice=local3,
          monthlyPrice=local4,
          quarterlyPrice=local5,
          availableCycles=local6 ?: emptyList<String>(),
          subject=local7 ?: "",
      )
  }

  public override fun childSerializers(): Array<KSerializer<*>> {
      val tmp0 = StringSerializer
      val tmp1 = IntSerializer
      // seats and yearlyPrice share the plain Int serializer, while the two optional prices use
      // the nullable form, matching the Int and Int? decodes above.
      return arrayOf(tmp0, tmp1, tmp1, tmp1.nullable, tmp1.nullable, TeamPlanInfo.childSerializers[5], tmp0)
  }
}
