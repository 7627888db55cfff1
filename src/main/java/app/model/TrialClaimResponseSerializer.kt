/*
 * Converts TrialClaimResponse to and from a structure with one required string element,
 * trialExpiresAt, at index 0. serialize always writes that element, and deserialize reads it into
 * a local before constructing the object. The descriptor and childSerializers each list exactly
 * that one String element.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object TrialClaimResponseSerializer : GeneratedSerializer<TrialClaimResponse> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.elvaria.shared.model.TrialClaimResponse") {
    element("trialExpiresAt", String.serializer().descriptor, isOptional = false)
  }

  override fun serialize(output: Encoder, obj: TrialClaimResponse) {
    val compositeOutput = output.beginStructure(descriptor)
    compositeOutput.encodeStringElement(descriptor, 0, obj.trialExpiresAt)
    compositeOutput.endStructure(descriptor)
  }

  /**
   * After DECODE_DONE the local must hold a value: input without trialExpiresAt leaves it null,
   * and the !! throws NullPointerException. If index 0 arrives twice, the later string wins.
   */
  override fun deserialize(input: Decoder): TrialClaimResponse {
    var bitMask_0 = 0
    var local_trialExpiresAt: String? = null
    val inputComposite = input.beginStructure(descriptor)
    loop@ while (true) {
      // Any index other than 0 or DECODE_DONE raises a SerializationException.
      when (val i = inputComposite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
            break@loop
        }
        0 -> {
            local_trialExpiresAt = inputComposite.decodeStringElement(descriptor, 0)
            bitMask_0 = bitMask_0 or (1 shl 0)
        }
        else -> throw SerializationException("Unknown element index: $i")
      }
    }
    inputComposite.endStructure(descriptor)
    return TrialClaimResponse(
    trialExpiresAt = local_trialExpiresAt!!
    )
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf<KSerializer<*>>(String.serializer())
  }

  /**
   * TrialClaimResponse has no type parameters, so this array is empty.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
