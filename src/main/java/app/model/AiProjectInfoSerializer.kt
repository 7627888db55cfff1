/*
 * Converts AiProjectInfo to and from a structured format made of six optional, nullable string
 * elements. The descriptor fixes each key's index, serialize writes the elements in that order,
 * and deserialize accepts them in any order. No element is required, so an empty object decodes to
 * an AiProjectInfo whose six properties are all null.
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

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object AiProjectInfoSerializer : GeneratedSerializer<AiProjectInfo> {
 /**
  * All six elements are marked optional. The count must match the addElement calls, and their
  * order sets the indices 0 to 5 used throughout this object.
  */
 override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AiProjectInfo", this, 6).apply {
  addElement("name", true)
  addElement("location", true)
  addElement("projectManager", true)
  addElement("recorder", true)
  addElement("supervisionManager", true)
  addElement("supervisionRecorder", true)
 }
 /**
  * The properties are read here in reverse order, but writing goes by index, so the output follows
  * the descriptor's order.
  */
 override fun serialize(encoder: Encoder, value: AiProjectInfo) {
  val supervisionRecorder = value.supervisionRecorder
  val supervisionManager = value.supervisionManager
  val recorder = value.recorder
  val projectManager = value.projectManager
  val location = value.location
  val name = value.name
  val output = encoder.beginStructure(descriptor)
  // A null property is written only when the format requests defaults. Otherwise its key is
  // dropped, so an object with only name set encodes as one element.
  if (output.shouldEncodeElementDefault(descriptor, 0) || name != null) output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, name)
  if (output.shouldEncodeElementDefault(descriptor, 1) || location != null) output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, location)
  if (output.shouldEncodeElementDefault(descriptor, 2) || projectManager != null) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, projectManager)
  if (output.shouldEncodeElementDefault(descriptor, 3) || recorder != null) output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, recorder)
  if (output.shouldEncodeElementDefault(descriptor, 4) || supervisionManager != null) output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, supervisionManager)
  if (output.shouldEncodeElementDefault(descriptor, 5) || supervisionRecorder != null) output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, supervisionRecorder)
  output.endStructure(descriptor)
 }
 override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
 override fun deserialize(decoder: Decoder): AiProjectInfo {
  var name: String?
  var location: String?
  var projectManager: String?
  var recorder: String?
  var supervisionManager: String?
  var supervisionRecorder: String?
  val input = decoder.beginStructure(descriptor)
  // Bit n marks element n, but nothing reads the mask afterwards because no element is required.
  var seen = 0
  var decoding = true
  name = null
  location = null
  projectManager = null
  recorder = null
  supervisionManager = null
  supervisionRecorder = null
  while (decoding) {
   // A return of -1 means no elements remain and stops the loop. An index outside 0 to 5 throws
   // UnknownFieldException.
   when (val index = input.decodeElementIndex(descriptor)) {
    -1 -> decoding = false
    // The current value is passed as the previous value. A decoded value that is not a String
    // becomes null through the as? cast.
    0 -> {name = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, name) as? String; seen = seen or 1}
    1 -> {location = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, location) as? String; seen = seen or 2}
    2 -> {projectManager = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, projectManager) as? String; seen = seen or 4}
    3 -> {recorder = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, recorder) as? String; seen = seen or 0x8}
    4 -> {supervisionManager = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, supervisionManager) as? String; seen = seen or 0x10}
    5 -> {supervisionRecorder = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, supervisionRecorder) as? String; seen = seen or 0x20}
    else -> throw UnknownFieldException(index)
   }
  }
  input.endStructure(descriptor)
  // Each element that never arrived is passed as null, matching the null it has on output when
  // omitted.
  return AiProjectInfo(name, location, projectManager, recorder, supervisionManager, supervisionRecorder)
 }
 /**
  * Six nullable string serializers, one per element in index order.
  */
 override fun childSerializers(): Array<KSerializer<*>> {
  val stringSerializer = StringSerializer
  return arrayOf(
   stringSerializer.nullable, stringSerializer.nullable,
   stringSerializer.nullable, stringSerializer.nullable,
   stringSerializer.nullable, stringSerializer.nullable)
 }
}
