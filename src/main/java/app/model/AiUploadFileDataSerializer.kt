/*
 * Declares the result record for an uploaded file and a hand-written serializer that makes four of
 * its fields mandatory on input. fileUrl, fileName, fileType and fileSize are always written and
 * must all be present when reading. The other four are optional and fall back to the same defaults
 * as the constructor. Decoding sets one bit per required field as it reads it, then checks the
 * bits once input ends, failing before any object is built.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/** AI 文件上传结果 */
@Serializable(with = AiUploadFileDataSerializer::class)
data class AiUploadFileData(
    val fileUrl: String,
    val fileName: String,
    val fileType: String,
    val fileSize: Long,
    val extractedText: String? = null,
    val extractionWarning: String? = null,
    val isImage: Boolean = false,
    val imageBase64: String? = null,
)

/**
 * The opt-in is needed for throwMissingFieldException, which the serialization library marks as
 * internal API.
 */
@OptIn(InternalSerializationApi::class)
object AiUploadFileDataSerializer : KSerializer<AiUploadFileData> {
    override val descriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AiUploadFileData") {
        // isOptional = false marks these four elements as required; the bit check in deserialize
        // is what enforces this on input.
        element("fileUrl", String.serializer().descriptor, isOptional = false)
        element("fileName", String.serializer().descriptor, isOptional = false)
        element("fileType", String.serializer().descriptor, isOptional = false)
        element("fileSize", Long.serializer().descriptor, isOptional = false)
        element("extractedText", String.serializer().nullable.descriptor, isOptional = true)
        element("extractionWarning", String.serializer().nullable.descriptor, isOptional = true)
        // isImage uses a non-null Boolean descriptor, matching its non-null property whose default
        // is false.
        element("isImage", Boolean.serializer().descriptor, isOptional = true)
        element("imageBase64", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: AiUploadFileData) =
        encoder.encodeStructure(descriptor) {
            // The required fields are written unconditionally, so every encoded form carries all
            // four.
            encodeStringElement(descriptor, 0, value.fileUrl)
            encodeStringElement(descriptor, 1, value.fileName)
            encodeStringElement(descriptor, 2, value.fileType)
            encodeLongElement(descriptor, 3, value.fileSize)
            if (shouldEncodeElementDefault(descriptor, 4) || value.extractedText != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.extractedText)
            if (shouldEncodeElementDefault(descriptor, 5) || value.extractionWarning != null) encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.extractionWarning)
            // false is the default, so it is omitted unless the format encodes defaults; true is
            // always written.
            if (shouldEncodeElementDefault(descriptor, 6) || value.isImage) encodeBooleanElement(descriptor, 6, value.isImage)
            if (shouldEncodeElementDefault(descriptor, 7) || value.imageBase64 != null) encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.imageBase64)
        }

    override fun deserialize(decoder: Decoder): AiUploadFileData =
        decoder.decodeStructure(descriptor) {
            // These are placeholders for the required fields; they reach the constructor only
            // after the matching bit proves the field was actually read.
            var fileUrl = ""
            var fileName = ""
            var fileType = ""
            var fileSize = 0L
            var extractedText: String? = null
            var extractionWarning: String? = null
            var isImage = false
            var imageBase64: String? = null
            // There is one bit per required field: 1 for fileUrl, 2 for fileName, 4 for fileType
            // and 8 for fileSize, so reading all four gives 15.
            var seen = 0
            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        fileUrl = decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        fileName = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        fileType = decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        fileSize = decodeLongElement(descriptor, 3)
                        seen = seen or 8
                    }
                    // The optional fields set no bit, so their absence never fails the check and
                    // they keep the defaults given above.
                    4 -> extractedText = decodeNullableSerializableElement(descriptor, 4, String.serializer(), extractedText)
                    5 -> extractionWarning = decodeNullableSerializableElement(descriptor, 5, String.serializer(), extractionWarning)
                    6 -> isImage = decodeBooleanElement(descriptor, 6)
                    7 -> imageBase64 = decodeNullableSerializableElement(descriptor, 7, String.serializer(), imageBase64)
                    else -> throw UnknownFieldException(idx)
                }
            }
            // 前四个字段为必填字段
            if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
            // This line is reached only when seen contains all of 15. For example, input lacking
            // fileSize leaves seen at 7, and 7 and 15 is 7, so throwMissingFieldException fails
            // first, reporting the element whose bit is unset.
            AiUploadFileData(fileUrl, fileName, fileType, fileSize, extractedText, extractionWarning, isImage, imageBase64)
        }
}
