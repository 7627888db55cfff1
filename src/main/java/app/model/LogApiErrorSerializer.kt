/*
 * Converts LogApiError to and from kotlinx.serialization formats through a GeneratedSerializer
 * implementation covering nine optional, nullable fields. Three of them are Booleans (success,
 * needUpgrade, needPhoneBind), and the other six are strings. Each field's position in the
 * descriptor is its index in serialize, deserialize and childSerializers, so reordering or adding
 * a field means editing all three in step. Null is treated as every field's default: a null field
 * is written only when the encoder asks for defaults, and any field missing from the input decodes
 * to null.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object LogApiErrorSerializer : GeneratedSerializer<LogApiError> {
  /**
   * The element count 9 must match the nine addElement calls, and the optional flag lets input
   * omit any of them without a missing-field error.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.elvaria.shared.model.LogApiError", this, 9
  ).apply {
    addElement("success", true)
    addElement("error", true)
    addElement("code", true)
    addElement("message", true)
    addElement("trashLogId", true)
    addElement("logType", true)
    addElement("logDate", true)
    addElement("needUpgrade", true)
    addElement("needPhoneBind", true)
  }

  override fun serialize(encoder: Encoder, value: LogApiError) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // For example, with defaults not requested, success = false and every other field null writes
    // only success, because false is not null and so counts as set.
    if (output.shouldEncodeElementDefault(serialDesc, 0) || value.success != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), value.success)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 1) || value.error != null) {
      output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), value.error)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 2) || value.code != null) {
      output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), value.code)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 3) || value.message != null) {
      output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), value.message)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 4) || value.trashLogId != null) {
      output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), value.trashLogId)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 5) || value.logType != null) {
      output.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), value.logType)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 6) || value.logDate != null) {
      output.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), value.logDate)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 7) || value.needUpgrade != null) {
      output.encodeNullableSerializableElement(serialDesc, 7, Boolean.serializer(), value.needUpgrade)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 8) || value.needPhoneBind != null) {
      output.encodeNullableSerializableElement(serialDesc, 8, Boolean.serializer(), value.needPhoneBind)
    }
    output.endStructure(serialDesc)
  }

  /**
   * Every local starts null, so a field the input never names stays null in the returned object
   * rather than causing an error.
   */
  override fun deserialize(decoder: Decoder): LogApiError {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    var success: Boolean? = null
    var error: String? = null
    var code: String? = null
    var message: String? = null
    var trashLogId: String? = null
    var logType: String? = null
    var logDate: String? = null
    var needUpgrade: Boolean? = null
    var needPhoneBind: Boolean? = null
    while (true) {
      // decodeElementIndex yields the index of the next field present in the input, in input
      // order, and -1 once the structure ends, which leaves the loop.
      val index = input.decodeElementIndex(serialDesc)
      when (index) {
        -1 -> break
        0 -> success = input.decodeNullableSerializableElement(
          serialDesc, 0, Boolean.serializer(), success
        )
        1 -> error = input.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), error)
        2 -> code = input.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), code)
        3 -> message = input.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), message)
        4 -> trashLogId = input.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), trashLogId)
        5 -> logType = input.decodeNullableSerializableElement(serialDesc, 5, String.serializer(), logType)
        6 -> logDate = input.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), logDate)
        7 -> needUpgrade = input.decodeNullableSerializableElement(
          serialDesc, 7, Boolean.serializer(), needUpgrade
        )
        8 -> needPhoneBind = input.decodeNullableSerializableElement(
          serialDesc, 8, Boolean.serializer(), needPhoneBind
        )
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(serialDesc)
    // Named arguments tie each local to its constructor parameter, so decode order and constructor
    // parameter order need not match.
    return LogApiError(
      success = success,
      error = error,
      code = code,
      message = message,
      trashLogId = trashLogId,
      logType = logType,
      logDate = logDate,
      needUpgrade = needUpgrade,
      needPhoneBind = needPhoneBind,
    )
  }

  /**
   * Nullable wrappers match the nullable encode and decode calls, and the order of one Boolean,
   * six strings and then two Booleans mirrors descriptor indices 0 to 8.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val bool = Boolean.serializer()
    val str = String.serializer()
    return arrayOf(
      bool.nullable,
      str.nullable,
      str.nullable,
      str.nullable,
      str.nullable,
      str.nullable,
      str.nullable,
      bool.nullable,
      bool.nullable,
    )
  }
}
