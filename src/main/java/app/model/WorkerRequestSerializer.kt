/*
 * Converts WorkerRequest, with required name and trade and optional phone, dailyWage and remark at
 * indices 0 to 4. serialize passes name and trade every time, and each optional field only when
 * the flag from n is true or the field is non-null. deserialize reads indices in any order, marks
 * each with a mask bit, rejects input lacking name or trade, and builds the request by position.
 * The descriptor, both loops and childSerializers share this index order.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import app.watermark2.nullable
import kotlinx.serialization.KSerializer

object WorkerRequestSerializer : GeneratedSerializer<WorkerRequest> {
  public override fun typeParametersSerializers(): Array<KSerializer<*>> =
      EMPTY_SERIALIZER_ARRAY

  /**
   * name and trade carry false flags and the other three carry true. The true ones are exactly the
   * nullable fields whose null value serialize can skip.
   */
  public override val descriptor: SerialDescriptor = run {
      val elementsCount = 5
      val builder = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.WorkerRequest", this, elementsCount)
      builder.k("name", false)
      builder.k("trade", false)
      builder.k("phone", true)
      builder.k("dailyWage", true)
      builder.k("remark", true)
      builder
  }

  public override fun serialize(encoder: Encoder, `value`: WorkerRequest): Unit {
      val compositeOutput = encoder.c(descriptor)
      val tmp0_name = value.name
      val tmp1_phone = value.phone
      val tmp2_dailyWage = value.dailyWage
      val tmp3_remark = value.remark
      compositeOutput.v(descriptor, 0, tmp0_name)
      compositeOutput.v(descriptor, 1, value.trade)
      // For all three optional fields the default is null. For example, phone = null with a false
      // flag is not passed on, while an empty string or any other string is.
      var shouldWrite = compositeOutput.n(descriptor)
      if (shouldWrite || tmp1_phone != null)
         compositeOutput.o(
             descriptor,
             2,
             StringSerializer,
             tmp1_phone
            )
      shouldWrite = compositeOutput.n(descriptor)
      if (shouldWrite || tmp2_dailyWage != null)
         // dailyWage is a Long? and uses LongSerializer; a value of 0 is still non-null and so is
         // passed on.
         compositeOutput.o(
             descriptor,
             3,
             LongSerializer,
             tmp2_dailyWage
            )
      shouldWrite = compositeOutput.n(descriptor)
      if (shouldWrite || tmp3_remark != null)
         compositeOutput.o(
             descriptor,
             4,
             StringSerializer,
             tmp3_remark
            )
      compositeOutput.a(descriptor)
  }

  public override fun deserialize(decoder: Decoder): WorkerRequest {
      val compositeDecoder = decoder.c(descriptor)
      var local0: Int = 0
      var local1: String? = null
      var local2: String? = null
      var local3: String? = null
      var local4: Long? = null
      var local5: String? = null
      // Bits by index: 1 name, 2 trade, 4 phone, 8 dailyWage, 16 remark. Input with name, trade
      // and remark gives mask0 = 19, whose low two bits are both set; input with name only gives 1
      // and fails the check below.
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
            local2 = compositeDecoder.y(descriptor, 1)
            mask0 = mask0 or 2
          }

          2 -> {
            local3 = compositeDecoder.r(descriptor, 2, StringSerializer, local3) as String?
            mask0 = mask0 or 4
          }

          3 -> {
            local4 = compositeDecoder.r(descriptor, 3, LongSerializer, local4) as Long?
            mask0 = mask0 or 8
          }

          4 -> {
            local5 = compositeDecoder.r(descriptor, 4, StringSerializer, local5) as String?
            mask0 = mask0 or 16
          }

          else -> throw UnknownFieldException(local0)
        }
      }
      compositeDecoder.a(descriptor)
      // Arguments follow index order. name and trade (bits 1 and 2) are required; a missing one
      // throws the missing-field error.
      if ((mask0 and 3) != 3) throwMissingFieldException(mask0, 3, descriptor)
      return WorkerRequest(local1!!, local2!!, local3, local4, local5)
  }

  public override fun childSerializers(): Array<KSerializer<*>> {
      val tmp0 = StringSerializer
      // Three of the five entries are wrapped with nullable, one per optional field, with
      // LongSerializer used for dailyWage at index 3.
      return arrayOf(tmp0, tmp0, tmp0.nullable, LongSerializer.nullable, tmp0.nullable)
  }
}
