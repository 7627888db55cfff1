/*
 * Converts ReferralBindResult to and from a structured format with three string elements and one
 * boolean, none of them required. On output, a value equal to its default is left out unless the
 * format asks for defaults. On input, a missing element takes that same default, so both
 * directions agree on what an absent key means.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object ReferralBindResultSerializer : GeneratedSerializer<ReferralBindResult> {
 /**
  * Four optional elements. The addElement order sets the indices 0 to 3.
  */
 override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ReferralBindResult", this, 4).apply {
  addElement("staffDisplayName", true)
  addElement("boundAt", true)
  addElement("customerType", true)
  addElement("alreadyBound", true)
 }
 override fun serialize(encoder: Encoder, value: ReferralBindResult) {
  val staffDisplayName = value.staffDisplayName
  val boundAt = value.boundAt
  val customerType = value.customerType
  val alreadyBound = value.alreadyBound
  val output = encoder.beginStructure(descriptor)
  // The empty string is this element's default, so a blank staffDisplayName is omitted and any
  // other value is written.
  if (output.shouldEncodeElementDefault(descriptor, 0) || staffDisplayName != "") output.encodeStringElement(descriptor, 0, staffDisplayName)
  if (output.shouldEncodeElementDefault(descriptor, 1) || boundAt != "") output.encodeStringElement(descriptor, 1, boundAt)
  // customerType is compared with "referral". A result of that type leaves the key out, while a
  // result with any other type writes it.
  if (output.shouldEncodeElementDefault(descriptor, 2) || customerType != "referral") output.encodeStringElement(descriptor, 2, customerType)
  // alreadyBound is written only when true or when defaults are requested. An omitted false still
  // round-trips because decoding starts alreadyBound at false.
  if (output.shouldEncodeElementDefault(descriptor, 3) || alreadyBound) output.encodeBooleanElement(descriptor, 3, alreadyBound)
  output.endStructure(descriptor)
 }
 override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
 override fun deserialize(decoder: Decoder): ReferralBindResult {
  var staffDisplayName: String?
  var boundAt: String?
  var customerType: String?
  var alreadyBound: Boolean
  val input = decoder.beginStructure(descriptor)
  // The mask is collected but never checked, since every element has a fallback.
  var seen = 0
  var decoding = true
  staffDisplayName = null
  boundAt = null
  customerType = null
  alreadyBound = false
  while (decoding) {
   when (val index = input.decodeElementIndex(descriptor)) {
    -1 -> decoding = false
    // These elements are read with the non-null string and boolean decoders, not the nullable
    // element decoder.
    0 -> {staffDisplayName = input.decodeStringElement(descriptor, 0); seen = seen or 1}
    1 -> {boundAt = input.decodeStringElement(descriptor, 1); seen = seen or 2}
    2 -> {customerType = input.decodeStringElement(descriptor, 2); seen = seen or 4}
    3 -> {alreadyBound = input.decodeBooleanElement(descriptor, 3); seen = seen or 0x8}
    else -> throw UnknownFieldException(index)
   }
  }
  input.endStructure(descriptor)
  // absent elements take their defaults
  return ReferralBindResult(staffDisplayName ?: "", boundAt ?: "", customerType ?: "referral", alreadyBound)
 }
 override fun childSerializers(): Array<KSerializer<*>> =
  arrayOf(StringSerializer, StringSerializer, StringSerializer, BooleanSerializer)
}
