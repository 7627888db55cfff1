/*
 * Pulls a download URL out of an export response, decides whether a failed response means the user
 * must upgrade, and writes exported bytes to a local file before handing them to the native module
 * for indexing. rawUpgrade and upgradeMessage apply the same upgrade test, one to a raw response
 * body and one to an already parsed HttpError. stageExport reports failures as strings prefixed
 * "ERR:" instead of throwing, so callers must check that prefix.
 */
package com.elvaria.jalderel.bridge

import app.api.HttpError
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import app.model.LogApiError
import app.subscription.RawResponse

private val exportJson = Json { ignoreUnknownKeys = true }

fun jsonUrl(raw: String): String? {
    // Malformed JSON or a non-object root gives null; the root is searched first, then a nested
    // "data" object.
    val root = runCatching { exportJson.parseToJsonElement(raw) }.getOrNull() as? JsonObject ?: return null
    return urlOf(root) ?: (root["data"] as? JsonObject)?.let { urlOf(it) }
}

// Takes the first present of url / fileUrl / mediaUrl; a blank value yields null.
private fun urlOf(o: JsonObject): String? =
    ((o["url"] as? JsonPrimitive)?.contentOrNull ?: (o["fileUrl"] as? JsonPrimitive)?.contentOrNull ?: (o["mediaUrl"] as? JsonPrimitive)?.contentOrNull)
        ?.takeIf { it.isNotBlank() }

fun rawUpgrade(response: RawResponse): String? {
    val raw = response.errorBody
    // A successful response returns null whatever its body holds.
    if (response.isSuccessful) return null
    val body = raw.orEmpty()
    val err = raw
        ?.let { runCatching { exportJson.decodeFromString<LogApiError>(it) }.getOrNull() }
    // The message falls back from error to message to the raw body, so an undecodable body is
    // shown as it stands.
    val detail = err?.error?.takeIf { it.isNotBlank() }
        ?: err?.message?.takeIf { it.isNotBlank() }
        ?: body
    val status = response.statusCode
    val code = err?.code
    val needUpgrade = err?.needUpgrade == true
    // A 403 counts only with needUpgrade or the member keyword in the detail; a 403 with an
    // unrelated code and plain text gives null.
    val upgrade = needUpgrade ||
        code == "FREE_QUOTA_EXCEEDED" ||
        code == "MEMBER_REQUIRED" ||
        status == 402 ||
        (status == 403 && (needUpgrade || detail.contains("会员")))
    // A blank detail is replaced by the default member notice.
    return if (!upgrade) null else detail.ifBlank { "该功能是高级会员（含限时免费）功能" }
}

fun upgradeMessage(error: HttpError): String? {
    // Missing details give an empty code, so only status and message decide.
    val code = error.details?.code ?: ""
    val body = error.message ?: ""
    val status = error.httpCode
    val needUpgrade = error.details?.needUpgrade == true
    val upgrade = needUpgrade ||
        code == "FREE_QUOTA_EXCEEDED" ||
        code == "MEMBER_REQUIRED" ||
        status == 402 ||
        (status == 403 && (needUpgrade || body.contains("会员")))
    return if (!upgrade) null else body.ifBlank { "该功能是高级会员（含限时免费）功能" }
}

fun stageExport(
    native: ZhujNativeModule,
    name: String,
    mime: String,
    bytes: ByteArray,
    projectId: String,
    projectName: String,
    month: String,
): String {
    if (bytes.isEmpty()) return "ERR:文件是空的"
    // The limit is 10,485,760 bytes; a file of exactly that size passes.
    if (bytes.size > 10 * 1024 * 1024) return "ERR:文件超过 10MB，不能分享"
    // A write failure returns from stageExport at once, carrying the exception message.
    val path = normalizeLocalPath(runCatching { writeLocalFile(name, bytes) }.getOrElse { e ->
        return "ERR:" + (e.message ?: "文件没有写到本机")
    })
    val id = native.indexExport(path, name, mime, projectId, projectName, month)
    // If indexing fails or returns blank, the written file is still returned when it is readable.
    if (id.startsWith("ERR:") || id.isBlank()) return if (localFileReady(path)) path else id.ifBlank { "ERR:文件不在本机" }
    // A successful id is treated as a path; if it normalizes to blank, the written path is used.
    val storedPath = normalizeLocalPath(id)
    return storedPath.ifBlank { path }
}
