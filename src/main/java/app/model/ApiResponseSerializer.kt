/*
 * Converts an ApiResponse<T> to and from any kotlinx.serialization format, and the constructor
 * supplies the serializer for the payload type T. The descriptor fixes seventeen element names at
 * indices 0 to 16. The descriptor, serialize, deserialize and childSerializers all address fields
 * by those same indices, so adding, removing or reordering an element means changing all four
 * places together. Only "success" is required: serialize always writes it and deserialize fails
 * without it. Every other field is optional and nullable, and it ends up null when its key is
 * absent.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * dataSerializer handles only the data element. It is either wrapped with nullable or passed to
 * the nullable element calls, so a null payload never reaches it.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
class ApiResponseSerializer<T : Any>(private val dataSerializer: KSerializer<T>) : GeneratedSerializer<ApiResponse<T>> {
  /**
   * The payload descriptor is passed as a type parameter. Descriptors built for different T
   * therefore stay distinct even though the serial name does not change with T.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.ApiResponse", dataSerializer.descriptor) {
      // success is the single element not marked optional, which matches the required-field check
      // in deserialize.
      element<Boolean>("success")
      // data takes its descriptor from the payload serializer made nullable, so its shape follows
      // T while still allowing null.
      element("data", dataSerializer.nullable.descriptor, isOptional = true)
      element<String?>("error", isOptional = true)
      element<String?>("message", isOptional = true)
      element<Boolean?>("registerSmsLocked", isOptional = true)
      element<Int?>("registerSmsRemaining", isOptional = true)
      element<Long?>("lockRemainingMs", isOptional = true)
      element<String?>("lockExpiresAt", isOptional = true)
      element<Boolean?>("requireSms", isOptional = true)
      element<String?>("userId", isOptional = true)
      element<String?>("phone", isOptional = true)
      element<Boolean?>("noPhone", isOptional = true)
      element<Boolean?>("locked", isOptional = true)
      element<Int?>("smsRemaining", isOptional = true)
      element<Boolean?>("needUpgrade", isOptional = true)
      element<Boolean?>("needPhoneBind", isOptional = true)
      element<Boolean?>("needWechatReplace", isOptional = true)
  }

  /**
   * Every property is read into a local first, then the elements are written in index order inside
   * one beginStructure/endStructure pair. Take success = false and error = "bad" with everything
   * else null, in a format that does not ask for defaults: only elements 0 and 2 are written, for
   * example JSON {"success":false,"error":"bad"}.
   */
  override fun serialize(encoder: Encoder, value: ApiResponse<T>) {
    val success = value.success
    val data = value.data
    val error = value.error
    val message = value.message
    val registerSmsLocked = value.registerSmsLocked
    val registerSmsRemaining = value.registerSmsRemaining
    val lockRemainingMs = value.lockRemainingMs
    val lockExpiresAt = value.lockExpiresAt
    val requireSms = value.requireSms
    val userId = value.userId
    val phone = value.phone
    val noPhone = value.noPhone
    val locked = value.locked
    val smsRemaining = value.smsRemaining
    val needUpgrade = value.needUpgrade
    val needPhoneBind = value.needPhoneBind
    val needWechatReplace = value.needWechatReplace
        var output = encoder.beginStructure(descriptor)
        // success has no condition, so it is written on every call, even when false.
        output.encodeBooleanElement(descriptor, 0, success)
        // Optional fields are written only when set, or when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 1) || data != null) {
            // The non-null dataSerializer is passed because the nullable encode call handles a
            // null data itself. A null can only arrive here when the format asked for defaults.
            output.encodeNullableSerializableElement(descriptor, 1, dataSerializer, data)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || error != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), error)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || message != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), message)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || registerSmsLocked != null) {
            output.encodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), registerSmsLocked)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || registerSmsRemaining != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Int.serializer(), registerSmsRemaining)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || lockRemainingMs != null) {
            output.encodeNullableSerializableElement(descriptor, 6, Long.serializer(), lockRemainingMs)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || lockExpiresAt != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), lockExpiresAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || requireSms != null) {
            output.encodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), requireSms)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || userId != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), userId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || phone != null) {
            output.encodeNullableSerializableElement(descriptor, 10, String.serializer(), phone)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || noPhone != null) {
            output.encodeNullableSerializableElement(descriptor, 11, Boolean.serializer(), noPhone)
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || locked != null) {
            output.encodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), locked)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || smsRemaining != null) {
            output.encodeNullableSerializableElement(descriptor, 13, Int.serializer(), smsRemaining)
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || needUpgrade != null) {
            output.encodeNullableSerializableElement(descriptor, 14, Boolean.serializer(), needUpgrade)
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || needPhoneBind != null) {
            output.encodeNullableSerializableElement(descriptor, 15, Boolean.serializer(), needPhoneBind)
        }
        if (output.shouldEncodeElementDefault(descriptor, 16) || needWechatReplace != null) {
            output.encodeNullableSerializableElement(descriptor, 16, Boolean.serializer(), needWechatReplace)
        }
      // Every element write above must happen between beginStructure and this call.
      output.endStructure(descriptor)
  }

  /**
   * Starts every optional field at null and success at false. The decoder then names each element
   * it finds by index, in whatever order the input holds them.
   */
  override fun deserialize(decoder: Decoder): ApiResponse<T> {
    var success = false
    var data: T? = null
    var error: String? = null
    var message: String? = null
    var registerSmsLocked: Boolean? = null
    var registerSmsRemaining: Int? = null
    var lockRemainingMs: Long? = null
    var lockExpiresAt: String? = null
    var requireSms: Boolean? = null
    var userId: String? = null
    var phone: String? = null
    var noPhone: Boolean? = null
    var locked: Boolean? = null
    var smsRemaining: Int? = null
    var needUpgrade: Boolean? = null
    var needPhoneBind: Boolean? = null
    var needWechatReplace: Boolean? = null
    // bitMask0 records which tracked fields were seen, one bit per index, where bit n is 1 shl (n
    // % 32), so index 0 gives 1. Only bit 0, for success, is ever set, because the nullable fields
    // need no presence check.
    var bitMask0 = 0
        var input = decoder.beginStructure(descriptor)
        loop@ while (true) {
          // An index from 0 to 16 fills the matching local. A repeated key overwrites the earlier
          // value, which is passed in as the previous value to the decode call. DECODE_DONE ends
          // the loop, and any other index is rejected.
          when (val idx = input.decodeElementIndex(descriptor)) {
            // Setting bit 0 here is the only way the check after the loop can pass.
            0 -> { success = input.decodeBooleanElement(descriptor, 0); bitMask0 = bitMask0 or (1 shl (0 % 32)) }
            // A payload given as an explicit null leaves data null, exactly as if the key were
            // absent.
            1 -> { data = input.decodeNullableSerializableElement(descriptor, 1, dataSerializer, data) }
            2 -> { error = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), error) }
            3 -> { message = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), message) }
            4 -> { registerSmsLocked = input.decodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), registerSmsLocked) }
            5 -> { registerSmsRemaining = input.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), registerSmsRemaining) }
            6 -> { lockRemainingMs = input.decodeNullableSerializableElement(descriptor, 6, Long.serializer(), lockRemainingMs) }
            7 -> { lockExpiresAt = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), lockExpiresAt) }
            8 -> { requireSms = input.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), requireSms) }
            9 -> { userId = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), userId) }
            10 -> { phone = input.decodeNullableSerializableElement(descriptor, 10, String.serializer(), phone) }
            11 -> { noPhone = input.decodeNullableSerializableElement(descriptor, 11, Boolean.serializer(), noPhone) }
            12 -> { locked = input.decodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), locked) }
            13 -> { smsRemaining = input.decodeNullableSerializableElement(descriptor, 13, Int.serializer(), smsRemaining) }
            14 -> { needUpgrade = input.decodeNullableSerializableElement(descriptor, 14, Boolean.serializer(), needUpgrade) }
            15 -> { needPhoneBind = input.decodeNullableSerializableElement(descriptor, 15, Boolean.serializer(), needPhoneBind) }
            16 -> { needWechatReplace = input.decodeNullableSerializableElement(descriptor, 16, Boolean.serializer(), needWechatReplace) }
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw SerializationException("An unknown field for index $idx")
          }
        }
      // endStructure runs before the missing-field check, so the whole object has been consumed
      // even when the check then fails.
      input.endStructure(descriptor)
      // "success" is the only required field.
      if ((bitMask0 and 1) != 1) throwMissingFieldException(bitMask0, 1, descriptor)
      return ApiResponse<T>(
    success = success,
    data = data,
    error = error,
    message = message,
    registerSmsLocked = registerSmsLocked,
    registerSmsRemaining = registerSmsRemaining,
    lockRemainingMs = lockRemainingMs,
    lockExpiresAt = lockExpiresAt,
    requireSms = requireSms,
    userId = userId,
    phone = phone,
    noPhone = noPhone,
    locked = locked,
    smsRemaining = smsRemaining,
    needUpgrade = needUpgrade,
    needPhoneBind = needPhoneBind,
    needWechatReplace = needWechatReplace,
  )  }

  /**
   * Exposes the payload serializer as the one type argument serializer, matching the single type
   * parameter descriptor given to the descriptor.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf(dataSerializer)

  /**
   * Holds one serializer per element, in descriptor index order and with the same nullability, so
   * any edit to the descriptor needs the same edit here.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    Boolean.serializer(),
    dataSerializer.nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    Boolean.serializer().nullable,
    Int.serializer().nullable,
    Long.serializer().nullable,
    String.serializer().nullable,
    Boolean.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    Boolean.serializer().nullable,
    Boolean.serializer().nullable,
    Int.serializer().nullable,
    Boolean.serializer().nullable,
    Boolean.serializer().nullable,
    Boolean.serializer().nullable,
  )
}
