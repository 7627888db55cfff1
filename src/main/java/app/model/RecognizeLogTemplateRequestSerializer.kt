/*
 * Converts RecognizeLogTemplateRequest to and from a required imageUrl string and a nullable
 * logType whose default is "CONSTRUCTION". serialize skips logType when it equals that default,
 * and deserialize substitutes the same default when the element is absent. The literal therefore
 * appears in both methods, and the two copies must stay equal.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object RecognizeLogTemplateRequestSerializer : GeneratedSerializer<RecognizeLogTemplateRequest> {
  /**
   * Index 0 is imageUrl and index 1 is logType; logType is marked optional, so input may leave it
   * out.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.elvaria.shared.model.RecognizeLogTemplateRequest") {
    element("imageUrl", String.serializer().descriptor, isOptional = false)
    element("logType", String.serializer().nullable.descriptor, isOptional = true)
  }

  /**
   * A null logType differs from "CONSTRUCTION", so it is written as an explicit null. For example,
   * logType = null gives imageUrl plus logType: null, while the default value gives imageUrl alone
   * unless defaults are requested.
   */
  override fun serialize(output: Encoder, obj: RecognizeLogTemplateRequest) {
    val compositeOutput = output.beginStructure(descriptor)
    compositeOutput.encodeStringElement(descriptor, 0, obj.imageUrl)
    // logType is left out while it holds its default, unless defaults are requested
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || obj.logType != "CONSTRUCTION")
        compositeOutput.encodeNullableSerializableElement(descriptor, 1,
        String.serializer(), obj.logType)
    compositeOutput.endStructure(descriptor)
  }

  /**
   * An absent logType and an explicit null are told apart: bit 1 of bitMask_0 stays clear only
   * when the element never arrived, which yields "CONSTRUCTION", while a null in the input sets
   * the bit and keeps null.
   */
  override fun deserialize(input: Decoder): RecognizeLogTemplateRequest {
    var bitMask_0 = 0
    var local_imageUrl: String? = null
    var local_logType: String? = null
    val inputComposite = input.beginStructure(descriptor)
    loop@ while (true) {
      when (val i = inputComposite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
            break@loop
        }
        0 -> {
            local_imageUrl = inputComposite.decodeStringElement(descriptor, 0)
            bitMask_0 = bitMask_0 or (1 shl 0)
        }
        1 -> {
            local_logType = inputComposite.decodeNullableSerializableElement(descriptor, 1,
                String.serializer(), local_logType)
            bitMask_0 = bitMask_0 or (1 shl 1)
        }
        else -> throw SerializationException("Unknown element index: $i")
      }
    }
    inputComposite.endStructure(descriptor)
    // A missing imageUrl leaves the local null, which is reported as a SerializationException.
    return RecognizeLogTemplateRequest(
    imageUrl = local_imageUrl ?: throw SerializationException("Field 'imageUrl' is required"),
    logType = if ((bitMask_0 and (1 shl 1)) == 0) "CONSTRUCTION" else local_logType
    )
  }

  /**
   * Index order matches the descriptor: a String serializer, then a nullable String serializer.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf<KSerializer<*>>(String.serializer(), String.serializer().nullable)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
