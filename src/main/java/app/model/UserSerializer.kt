/*
 * Converts User to and from a structured format with eleven elements. id and username are required
 * and are always written; the other nine are nullable and are written only when non-null or when
 * the format asks for defaults. deserialize collects elements in any order into nullable locals
 * and marks each one in a bit mask. It throws a missing-field exception unless both required bits
 * are set. The deleteVerifyMethods serializer comes from User.childSerializers at index 10 in all
 * three methods, so that slot must stay aligned with this descriptor.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object UserSerializer : GeneratedSerializer<User> {
 /**
  * Eleven elements, of which only id and username are declared non-optional. The addElement order
  * sets the indices 0 to 10.
  */
 override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.User", this, 11).apply {
  addElement("id", false)
  addElement("username", false)
  addElement("phone", true)
  addElement("displayName", true)
  addElement("usernameSetAt", true)
  addElement("displayNameSetAt", true)
  addElement("role", true)
  addElement("companyName", true)
  addElement("aiGuideDismissed", true)
  addElement("avatar", true)
  addElement("deleteVerifyMethods", true)
 }
 override fun serialize(encoder: Encoder, value: User) {
  val id = value.id
  val username = value.username
  val phone = value.phone
  val displayName = value.displayName
  val usernameSetAt = value.usernameSetAt
  val displayNameSetAt = value.displayNameSetAt
  val role = value.role
  val companyName = value.companyName
  val aiGuideDismissed = value.aiGuideDismissed
  val avatar = value.avatar
  val deleteVerifyMethods = value.deleteVerifyMethods
  val output = encoder.beginStructure(descriptor)
  val childSerializers = User.childSerializers
  // id and username are written with no null or default check, because both are taken as plain
  // non-null strings.
  output.encodeStringElement(descriptor, 0, id)
  output.encodeStringElement(descriptor, 1, username)
  // A null value here is skipped unless the format encodes defaults, so a user with no phone
  // normally produces no phone key.
  if (output.shouldEncodeElementDefault(descriptor, 2) || phone != null) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, phone)
  if (output.shouldEncodeElementDefault(descriptor, 3) || displayName != null) output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, displayName)
  if (output.shouldEncodeElementDefault(descriptor, 4) || usernameSetAt != null) output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, usernameSetAt)
  if (output.shouldEncodeElementDefault(descriptor, 5) || displayNameSetAt != null) output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, displayNameSetAt)
  if (output.shouldEncodeElementDefault(descriptor, 6) || role != null) output.encodeNullableSerializableElement(descriptor, 6, StringSerializer, role)
  if (output.shouldEncodeElementDefault(descriptor, 7) || companyName != null) output.encodeNullableSerializableElement(descriptor, 7, StringSerializer, companyName)
  // aiGuideDismissed is a nullable Boolean, so null is omitted just like the strings, while both
  // true and false are written.
  if (output.shouldEncodeElementDefault(descriptor, 8) || aiGuideDismissed != null) output.encodeNullableSerializableElement(descriptor, 8, BooleanSerializer, aiGuideDismissed)
  if (output.shouldEncodeElementDefault(descriptor, 9) || avatar != null) output.encodeNullableSerializableElement(descriptor, 9, StringSerializer, avatar)
  // deleteVerifyMethods is encoded with the serializer at index 10 of User.childSerializers, not a
  // fixed string serializer.
  if (output.shouldEncodeElementDefault(descriptor, 10) || deleteVerifyMethods != null) output.encodeNullableSerializableElement(descriptor, 10, childSerializers[10], deleteVerifyMethods)
  output.endStructure(descriptor)
 }
 override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
 override fun deserialize(decoder: Decoder): User {
  var id: String?
  var username: String?
  var phone: String?
  var displayName: String?
  var usernameSetAt: String?
  var displayNameSetAt: String?
  var role: String?
  var companyName: String?
  var aiGuideDismissed: Boolean?
  var avatar: String?
  var deleteVerifyMethods: List<*>?
  val input = decoder.beginStructure(descriptor)
  val childSerializers = User.childSerializers
  // Bit n marks element n: id sets 1, username sets 2, and deleteVerifyMethods sets 0x400 (bit
  // 10).
  var seen = 0
  var decoding = true
  id = null
  username = null
  phone = null
  displayName = null
  usernameSetAt = null
  displayNameSetAt = null
  role = null
  companyName = null
  aiGuideDismissed = null
  avatar = null
  deleteVerifyMethods = null
  while (decoding) {
   when (val index = input.decodeElementIndex(descriptor)) {
    -1 -> decoding = false
    // The non-null string decoder is used for the two required elements, while the other elements
    // go through the nullable element decoder.
    0 -> {id = input.decodeStringElement(descriptor, 0); seen = seen or 1}
    1 -> {username = input.decodeStringElement(descriptor, 1); seen = seen or 2}
    // The current value is passed as the previous value. A result that is not a String becomes
    // null through the as? cast.
    2 -> {phone = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, phone) as? String; seen = seen or 4}
    3 -> {displayName = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, displayName) as? String; seen = seen or 8}
    4 -> {usernameSetAt = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, usernameSetAt) as? String; seen = seen or 0x10}
    5 -> {displayNameSetAt = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, displayNameSetAt) as? String; seen = seen or 0x20}
    6 -> {role = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, role) as? String; seen = seen or 0x40}
    7 -> {companyName = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer, companyName) as? String; seen = seen or 0x80}
    8 -> {aiGuideDismissed = input.decodeNullableSerializableElement(descriptor, 8, BooleanSerializer, aiGuideDismissed) as? Boolean; seen = seen or 0x100}
    9 -> {avatar = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer, avatar) as? String; seen = seen or 0x200}
    // Any result that is not a List becomes null. The element type is not checked at this point.
    10 -> {deleteVerifyMethods = input.decodeNullableSerializableElement(descriptor, 10, childSerializers[10], deleteVerifyMethods) as? List<*>; seen = seen or 0x400}
    else -> throw UnknownFieldException(index)
   }
  }
  input.endStructure(descriptor)
  // "id" and "username" are required
  if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
  // Input holding only id and displayName gives seen 1 or 8 = 9. Then 9 and 3 is 1, not 3, so the
  // exception reports username as missing. After the check passes, both !! calls are non-null, and
  // the list is cast to strings unchecked.
  @Suppress("UNCHECKED_CAST")
  return User(id!!, username!!, phone, displayName, usernameSetAt, displayNameSetAt, role, companyName, aiGuideDismissed, avatar, deleteVerifyMethods as List<String>?)
 }
 /**
  * One serializer per element in index order. The first two are non-nullable to match the required
  * id and username, and index 10 wraps the User.childSerializers entry as nullable.
  */
 override fun childSerializers(): Array<KSerializer<*>> {
  val stringSerializer = StringSerializer
  return arrayOf(
   stringSerializer, stringSerializer, stringSerializer.nullable, stringSerializer.nullable,
   stringSerializer.nullable, stringSerializer.nullable,
   stringSerializer.nullable, stringSerializer.nullable,
   BooleanSerializer.nullable, stringSerializer.nullable,
   User.childSerializers[10].nullable)
 }
}
