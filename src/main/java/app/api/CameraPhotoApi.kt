/*
 * Wraps the raw camera-photo calls of ApiClient and turns each failed result into an
 * ApiCallException. Write and list calls read an ApiEnvelope, and a call fails unless both
 * isHttpOk and isSuccess hold. requireBody adds one more check: data must not be null. File calls
 * return a RawResponse checked by checkFileResponse. getUnlocksLeft, getCameraPhotosWithStorage
 * and parseUploadResult read JSON text leniently and fall back to nulls or empty values instead of
 * throwing.
 */
package app.api

import app.model.CameraPhotosPage
import app.model.CameraStorageInfo
import app.model.CameraUnlockResult
import app.model.CameraUploadResult
import app.model.FileListRequest
import app.model.IdsRequest
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RawResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Camera-photo-related API calls.
 */
class CameraPhotoApi(private val api: ApiClient) {

    // --- Write ---

    suspend fun uploadPhoto(
        fileName: String,
        projectId: String?,
        watermarkJson: String?,
        mimeType: String,
        bytes: ByteArray,
    ): String {
        val env = api.uploadPhotoRaw(fileName, projectId, watermarkJson, mimeType, bytes)
        if (!env.isHttpOk || !env.isSuccess) throw env.toApiException("Failed to upload camera photo")
        // A null data becomes "{}", which parseUploadResult maps straight to a result with no id
        // and no warning.
        return env.data?.toString() ?: "{}"
    }

    suspend fun deleteCameraPhotos(ids: List<String>) {
        val env = api.deleteCameraPhotosRaw(IdsRequest(ids))
        if (!env.isHttpOk || !env.isSuccess) throw env.toApiException("Failed to delete camera photos")
    }

    /**
     * requireBody throws when data is null, so a normal return here is never null even though the
     * type is Any?.
     */
    suspend fun restorePhotos(ids: List<String>): Any? {
        val env = api.restorePhotosRaw(IdsRequest(ids))
        return requireBody(env, "Failed to restore camera photos")
    }

    suspend fun permanentlyDeletePhotos(request: FileListRequest): Any? {
        val env = api.permanentlyDeleteCameraPhotosRaw(request)
        return requireBody(env, "Failed to permanently delete camera photos")
    }

    suspend fun deleteCameraPhoto(id: String) {
        val env = api.deleteCameraPhotoRaw(id)
        if (!env.isHttpOk || !env.isSuccess) throw env.toApiException("Failed to delete camera photo")
    }

    suspend fun permanentlyDeletePhoto(id: String) {
        val env = api.permanentlyDeletePhotoRaw(id)
        if (!env.isHttpOk || !env.isSuccess) throw env.toApiException("Failed to permanently delete camera photo")
    }

    suspend fun unlockPhoto(id: String): String {
        val env = api.unlockPhotoRaw(id)
        // Serializes the envelope's data back to JSON text; the cast assumes the client decoded
        // data as a JsonElement.
        return (requireBody(env, "Failed to unlock camera photo") as JsonElement).toString()
    }

    /**
     * Unlocks a photo and parses [CameraUnlockResult.unlocksLeft] out of the response data.
     * [CameraUnlockResult.unlocksLeft] is `null` when the field is missing or malformed.
     */
    suspend fun getUnlocksLeft(id: String): CameraUnlockResult {
        val raw = unlockPhoto(id)
        // A blank body yields a null count but keeps the raw text for the caller.
        if (raw.isBlank()) return CameraUnlockResult(unlocksLeft = null, rawData = raw)
        val left = runCatching {
            // A root that is not a JSON object gives null, and any parse exception is swallowed by
            // runCatching, so the count ends up null.
            val root = api.json.parseToJsonElement(raw) as? JsonObject
            // Both a number and a quoted string work, since the primitive's content is parsed: 3
            // and "3" give 3, while "x", JSON null or a nested object give null.
            root?.get("unlocksLeft")?.let { it as? JsonPrimitive }
                ?.contentOrNull?.toIntOrNull()
        }.getOrNull()
        return CameraUnlockResult(unlocksLeft = left, rawData = raw)
    }

    // --- Read ---

    suspend fun downloadPhoto(id: String): RawResponse {
        val raw = api.downloadPhotoRaw(id)
        checkFileResponse(raw, "Failed to get camera photos")
        return raw
    }

    suspend fun getCameraPhotos(id: String): Any? {
        val env = api.getCameraPhotosRaw(id)
        return requireBody(env, "Failed to get camera photos")
    }

    /**
     * Fetch the photo list along with the envelope's `storageInfo` sibling. A `data` value
     * that is not an array is wrapped in a single-element list; the `storageInfo` is parsed
     * leniently so a malformed payload just yields `null`.
     */
    suspend fun getCameraPhotosWithStorage(id: String): CameraPhotosPage {
        val raw = downloadPhoto(id)
        // Blank or missing bytes return an empty page straight from the function, because ifBlank
        // is inline and the return is non-local.
        val text = raw.bytes?.decodeToString().orEmpty().ifBlank { return CameraPhotosPage(emptyList(), null) }
        return runCatching {
            val root = api.json.parseToJsonElement(text).jsonObject
            val dataRaw = root["data"]
            // For example, data {"a":1} gives a one-element list holding that object, while a
            // missing key or JSON null gives an empty list.
            val list: List<JsonElement> = when (dataRaw) {
                is JsonArray -> dataRaw.toList()
                null, is JsonNull -> emptyList()
                else -> listOf(dataRaw)
            }
            // A bad storageInfo only nulls the storage field and keeps the photo list; a root that
            // is not an object makes jsonObject throw, and the outer getOrDefault then gives an
            // empty page.
            val storage = root["storageInfo"]?.let {
                runCatching {
                    api.json.decodeFromJsonElement(CameraStorageInfo.serializer(), it)
                }.getOrNull()
            }
            CameraPhotosPage(list, storage)
        }.getOrDefault(CameraPhotosPage(emptyList(), null))
    }

    suspend fun getPhotoContent(id: String): RawResponse {
        val raw = api.getPhotoContentRaw(id)
        checkFileResponse(raw, "Failed to get camera photo content")
        return raw
    }

    suspend fun getTrashedPhotos(): Any? {
        val env = api.getTrashedPhotosRaw()
        return requireBody(env, "Failed to get trashed camera photos")
    }

    companion object {
        /**
         * Parse the `data` portion of an [uploadPhoto] response. Either of the `id` and
         * `warning` fields may be absent.
         */
        fun parseUploadResult(dataRaw: String): CameraUploadResult {
            // Matches the "{}" fallback that uploadPhoto returns when data is null.
            if (dataRaw.isBlank() || dataRaw == "{}") return CameraUploadResult(id = null, warning = null)
            return runCatching {
                val obj = Json.parseToJsonElement(dataRaw).jsonObject
                // A blank id counts as absent; an id that is an object or array makes
                // jsonPrimitive throw, and getOrElse then drops both fields.
                val id = obj["id"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
                // A structured warning is kept as its JSON text, so {"warning":{"code":1}} gives
                // the string {"code":1}.
                val warning = when (val w = obj["warning"]) {
                    null, is JsonNull -> null
                    is JsonPrimitive -> w.contentOrNull?.takeIf { it.isNotBlank() }
                    else -> w.toString().takeIf { it.isNotBlank() && it != "null" }
                }
                CameraUploadResult(id = id, warning = warning)
            }.getOrElse { CameraUploadResult(id = null, warning = null) }
        }

        /**
         * Server text wins over the caller's message: `error` first, then the envelope's `message`; blank
         * values count as absent.
         */
        private fun ApiEnvelope<*>.toApiException(message: String): ApiException =
            ApiCallException(
                rawBody = rawBody,
                httpCode = statusCode,
                message = error?.takeIf { it.isNotBlank() }
                    ?: this.message?.takeIf { it.isNotBlank() }
                    ?: message,
            )

        private fun requireBody(env: ApiEnvelope<*>, message: String): Any? {
            if (!env.isHttpOk || !env.isSuccess) throw env.toApiException(message)
            // A successful envelope with null data is still an error and gets the same message as
            // a failed status.
            return env.data ?: throw env.toApiException(message)
        }

        private fun checkFileResponse(raw: RawResponse, defaultMessage: String) {
            // Success needs both a successful status and non-null bytes, so a 2xx response with no
            // body still throws.
            if (raw.isSuccessful && raw.bytes != null) return
            // Non-blank server error text replaces the default message; rawBody becomes an empty
            // string when errorBody is null.
            val detail = raw.errorBody?.takeIf { it.isNotBlank() } ?: defaultMessage
            throw ApiCallException(
                rawBody = raw.errorBody.orEmpty(),
                httpCode = raw.statusCode,
                message = detail,
            )
        }
    }
}
