/*
 * Converts AiAgentRequest to and from a structured format one element at a time. The descriptor
 * fixes the seven wire keys and their indices. serialize writes the elements in index order, while
 * deserialize reads them in whatever order the decoder reports and records each one in a bit mask.
 * Both directions, and childSerializers, take the images serializer from
 * AiAgentRequest.fieldSerializers at index 3, so that slot must stay aligned with this descriptor.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

object AiAgentRequestSerializer : GeneratedSerializer<AiAgentRequest> {
 /**
  * The count 7 must equal the number of addElement calls. The order of those calls sets the
  * indices 0 to 6 used in serialize, in deserialize and in the seen mask.
  */
 override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AiAgentRequest", this, 7).apply {
  // Only "message" is non-optional. These strings are the wire keys, so "project_id",
  // "previous_json" and "previous_file_name" differ from the property names.
  addElement("message", false)
  addElement("sessionId", true)
  addElement("project_id", true)
  addElement("images", true)
  addElement("attachments", true)
  addElement("previous_json", true)
  addElement("previous_file_name", true)
 }
 override fun serialize(encoder: Encoder, value: AiAgentRequest) {
  val message = value.message
  val sessionId = value.sessionId
  val projectId = value.projectId
  val images = value.images
  val attachments = value.attachments
  val previousJson = value.previousJson
  val previousFileName = value.previousFileName
  val output = encoder.beginStructure(descriptor)
  val childSerializers = AiAgentRequest.fieldSerializers
  output.encodeStringElement(descriptor, 0, message)
  // An optional element is written only when it is non-null or when the format asks for defaults
  // to be encoded. A request with a null sessionId therefore usually carries no sessionId key at
  // all.
  if (output.shouldEncodeElementDefault(descriptor, 1) || sessionId != null) output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, sessionId)
  if (output.shouldEncodeElementDefault(descriptor, 2) || projectId != null) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, projectId)
  // Unlike the string elements, images is encoded with the serializer held at index 3 of
  // AiAgentRequest.fieldSerializers.
  if (output.shouldEncodeElementDefault(descriptor, 3) || images != null) output.encodeNullableSerializableElement(descriptor, 3, childSerializers[3], images)
  if (output.shouldEncodeElementDefault(descriptor, 4) || attachments != null) output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, attachments)
  if (output.shouldEncodeElementDefault(descriptor, 5) || previousJson != null) output.encodeNullableSerializableElement(descriptor, 5, JsonElementSerializer, previousJson)
  if (output.shouldEncodeElementDefault(descriptor, 6) || previousFileName != null) output.encodeNullableSerializableElement(descriptor, 6, StringSerializer, previousFileName)
  output.endStructure(descriptor)
 }
 override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
 override fun deserialize(decoder: Decoder): AiAgentRequest {
  // Every local starts as null, so any element missing from the input stays null in the result.
  var message: String?
  var sessionId: String?
  var projectId: String?
  var images: List<*>?
  var attachments: String?
  var previousJson: JsonElement?
  var previousFileName: String?
  val input = decoder.beginStructure(descriptor)
  val childSerializers = AiAgentRequest.fieldSerializers
  // Bit n of seen is set when element n is read: message sets bit 0 (1), and previousFileName sets
  // bit 6 (0x40).
  var seen = 0
  var decoding = true
  message = null
  sessionId = null
  projectId = null
  images = null
  attachments = null
  previousJson = null
  previousFileName = null
  while (decoding) {
   // decodeElementIndex returns -1 when no elements remain, which ends the loop. Any index outside
   // 0 to 6 throws UnknownFieldException.
   when (val index = input.decodeElementIndex(descriptor)) {
    -1 -> decoding = false
    0 -> {message = input.decodeStringElement(descriptor, 0); seen = seen or 1}
    // The current value is passed in as the previous value. The as? cast turns any result that is
    // not a String into null.
    1 -> {sessionId = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, sessionId) as? String; seen = seen or 2}
    2 -> {projectId = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, projectId) as? String; seen = seen or 4}
    3 -> {images = input.decodeNullableSerializableElement(descriptor, 3, childSerializers[3], images) as? List<*>; seen = seen or 0x8}
    4 -> {attachments = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, attachments) as? String; seen = seen or 0x10}
    5 -> {previousJson = input.decodeNullableSerializableElement(descriptor, 5, JsonElementSerializer, previousJson) as? JsonElement; seen = seen or 0x20}
    6 -> {previousFileName = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, previousFileName) as? String; seen = seen or 0x40}
    else -> throw UnknownFieldException(index)
   }
  }
  input.endStructure(descriptor)
  // "message" is the only required element
  if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
  // If only sessionId arrived, seen is 2, and 2 and 1 is 0, so the missing-field exception is
  // thrown for message. Past that check, message!! cannot fail. The unchecked cast treats whatever
  // the index 3 serializer produced as a list of strings.
  @Suppress("UNCHECKED_CAST")
  return AiAgentRequest(message!!, sessionId, projectId, images as List<String>?, attachments, previousJson, previousFileName)
 }
 /**
  * One serializer per element, in index order. Only message is non-nullable, which matches its
  * required flag in the descriptor.
  */
 override fun childSerializers(): Array<KSerializer<*>> {
  val stringSerializer = StringSerializer
  return arrayOf(
   stringSerializer, stringSerializer.nullable, stringSerializer.nullable,
   AiAgentRequest.fieldSerializers[3].nullable,
   stringSerializer.nullable, JsonElementSerializer.nullable,
   stringSerializer.nullable)
 }
}
