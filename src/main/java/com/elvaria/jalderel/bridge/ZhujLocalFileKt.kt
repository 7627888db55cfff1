/*
 * Normalizes local paths and file URIs and keeps draft photos for a log entry in slots keyed by
 * project, date and type. holdLogDraftPhoto copies a source image into slot 0..5 and records it as
 * "pending-N.jpg"; resolveLogDraftPhoto later maps that name back to a draft path, falling back to
 * the source path. pendingDraftFileName accepts only names in that same slot pattern.
 */
package com.elvaria.jalderel.bridge

import app.ai.LogPendingPhoto

fun localImageSrc(path: String): String = when {
    path.isBlank() -> ""
    path.startsWith("file:") || path.startsWith("http://") || path.startsWith("https://") -> path
    else -> "file://$path"
}

/**
 * A null tier also needs the mark.
 */
fun needBrandCornerMark(tier: String?) = tier != "premium" && tier != "trial"

fun normalizeLocalPath(path: String): String {
    val t = path.trim()
    if (t.isEmpty()) return ""
    // Non-file strings, http URLs included, come back trimmed but otherwise unchanged.
    if (!t.startsWith("file:")) return t
    val clean = t.removePrefix("file:")
    return when {
        // "//host/rest": keep only the part after the host
        clean.startsWith("//") -> clean.removePrefix("//").substringAfter('/', "").takeIf { it.isNotEmpty() }?.let { "/$it" } ?: t
        clean.startsWith("/") -> clean
        else -> "/" + clean
    }
}

fun holdLogDraftPhoto(
    projectId: String,
    logDate: String,
    logType: String,
    index: Int,
    sourcePath: String,
    name: String,
    mime: String,
    annotatedFrom: String,
    afterUrl: String,
    annotated: Boolean,
): LogPendingPhoto? {
    // Only six slots, 0 to 5, exist.
    if (sourcePath.isBlank() || index !in 0..5) return null
    // An unreadable or empty source gives null.
    val bytes = runCatching { readLocalFile(sourcePath) }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return null
    val path = writeDraftPhoto(logDraftPhotoKey(projectId, logDate, logType), index, bytes)
    if (path.isBlank()) return null
    return LogPendingPhoto(
        file = "pending-$index.jpg",
        name = name.ifBlank { "photo.jpg" },
        mime = mime.ifBlank { "image/jpeg" },
        path = path,
        annotatedFrom = annotatedFrom,
        afterUrl = afterUrl,
    )
}

fun logDraftPhotoKey(projectId: String, logDate: String, logType: String): String {
    // Each character outside letters, digits, dot, underscore and dash becomes "_", and the result
    // is capped at 80 characters, so "p 1/2" gives "p_1_2".
    fun safe(value: String): String =
        value.trim()
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
            .take(80)

    val project = safe(projectId).ifBlank { "project" }
    // Only the first ten characters of the date are used.
    val date = safe(logDate.take(10)).ifBlank { "date" }
    val type = safe(logType.ifBlank { "CONSTRUCTION" }).ifBlank { "CONSTRUCTION" }
    // For example ("p1", "", "") gives "p1__date__CONSTRUCTION".
    return "${project}__${date}__$type"
}

fun pendingDraftFileName(fileName: String): String? {
    // Both / and \ separators are stripped.
    val name = fileName.substringAfterLast('/').substringAfterLast('\\')
    if (!name.startsWith("pending-") || !name.endsWith(".jpg")) return null
    // "pending-03.jpg" normalizes to "pending-3.jpg"; "pending-7.jpg" and "pending--1.jpg" fall
    // outside the range and give null.
    val index = name.removePrefix("pending-").removeSuffix(".jpg").toIntOrNull() ?: return null
    return if (index in 0..5) "pending-$index.jpg" else null
}

fun resolveLogDraftPhoto(
    projectId: String,
    logDate: String,
    logType: String,
    photo: LogPendingPhoto,
): LogPendingPhoto {
    val sourceStillThere = photo.path
    val file = photo.file?.takeIf { it.isNotBlank() }
    val draftPath = file?.let { draftPhotoPath(logDraftPhotoKey(projectId, logDate, logType), it) } ?: ""
    // A draft path wins; the source path is used only while still readable; otherwise the path is
    // cleared.
    val path = when {
        draftPath.isNotBlank() -> draftPath
        sourceStillThere.isNotBlank() && localFileReady(sourceStillThere) -> sourceStillThere
        else -> ""
    }
    return photo.copy(path = path)
}
