/*
 * Converts ProjectWatermarkCreateRequest, whose fields name, config, logoUrl and isDefault sit at
 * indices 0 to 3. serialize passes config on every time, and each other field only when the flag
 * from n is true or the value differs from its default. deserialize gathers fields in any order
 * and sets one mask bit per index seen, then hands the mask and the values to the constructor. The
 * descriptor, both loops and childSerializers share the same index order, so reordering one
 * without the others sends fields to the wrong slot.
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
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException
import app.watermark2.nullable
import kotlinx.serialization.KSerializer

object ProjectWatermarkCreateRequestSerializer : GeneratedSerializer<ProjectWatermarkCreateRequest> {
  public override fun typeParametersSerializers(): Array<KSerializer<*>> =
      EMPTY_SERIALIZER_ARRAY

  /**
   * Only config carries a false flag. name, logoUrl and isDefault carry true, and these are the
   * three whose defaults serialize checks.
   */
  public override val descriptor: SerialDescriptor = run {
      val elementsCount = 4
      val builder = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ProjectWatermarkCreateRequest", this, elementsCount)
      builder.k("name", true)
      builder.k("config", false)
      builder.k("logoUrl", true)
      builder.k("isDefault", true)
      builder
  }

  public override fun serialize(encoder: Encoder, `value`: ProjectWatermarkCreateRequest): Unit {
      val compositeOutput = encoder.c(descriptor)
      val tmp0_name = value.name
      val tmp1_logoUrl = value.logoUrl
      val tmp2_isDefault = value.isDefault
      var shouldWrite = compositeOutput.n(descriptor)
      // Unless the flag is true, a name equal to the literal shown here is not passed on; any
      // other name always sends index 0.
      if (shouldWrite || tmp0_name != "默认水印")
         compositeOutput.v(descriptor, 0, tmp0_name)
      compositeOutput.r(descriptor, 1, ProjectWatermarkConfigSerializer, value.config)
      shouldWrite = compositeOutput.n(descriptor)
      if (shouldWrite || tmp1_logoUrl != null)
         compositeOutput.o(
             descriptor,
             2,
             StringSerializer,
             tmp1_logoUrl
            )
      shouldWrite = compositeOutput.n(descriptor)
      // Here the default is true, so isDefault = false is always passed on, while true is passed
      // only when the flag is true.
      if (shouldWrite || tmp2_isDefault != true)
         compositeOutput.x(descriptor, 3, tmp2_isDefault)
      compositeOutput.a(descriptor)
  }

  public override fun deserialize(decoder: Decoder): ProjectWatermarkCreateRequest {
      val compositeDecoder = decoder.c(descriptor)
      var local0: Int = 0
      var local1: String? = null
      var local2: ProjectWatermarkConfig? = null
      var local3: String? = null
      var local4: Boolean = false
      // Bits by index: 1 name, 2 config, 4 logoUrl, 8 isDefault. Input with only config and
      // logoUrl gives mask0 = 2 or 4 = 6, and the unread locals stay null or false.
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
            local2 = compositeDecoder.s(descriptor, 1, ProjectWatermarkConfigSerializer, local2) as ProjectWatermarkConfig
            mask0 = mask0 or 2
          }

          2 -> {
            local3 = compositeDecoder.r(descriptor, 2, StringSerializer, local3) as String?
            mask0 = mask0 or 4
          }

          3 -> {
            local4 = compositeDecoder.k(descriptor, 3)
            mask0 = mask0 or 8
          }

          else -> throw UnknownFieldException(local0)
        }
      }
      compositeDecoder.a(descriptor)
      return ProjectWatermarkCreateRequest(mask0, local1, local2, local3, local4)
  }

  public override fun childSerializers(): Array<KSerializer<*>> {
      val tmp0 = StringSerializer
      // Entries follow indices 0 to 3; logoUrl is the one entry wrapped with nullable, matching
      // its String? decode at index 2.
      return arrayOf(tmp0, ProjectWatermarkConfigSerializer, tmp0.nullable, BooleanSerializer)
  }
}
