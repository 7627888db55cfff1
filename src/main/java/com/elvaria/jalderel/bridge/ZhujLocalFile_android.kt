/*
 * Android image and file helpers. Both image functions decode, draw or rescale bitmaps, re-encode
 * as JPEG, and fall back to the input bytes when the input is empty or anything fails. Draft
 * photos are stored as pending-<slot>.jpg files in a per-key directory. Exports go to a
 * jalderel-export folder under cacheDir. Paths are returned as strings, and an empty string means
 * there is no file.
 */
package com.elvaria.jalderel.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun cloudAlbumPrefersDiskThumbs(): Boolean = false

fun zhujNowMillis(): Long = System.currentTimeMillis()

/**
 * Formats in the device's default time zone and locale, unlike parseUtcMillis, which reads UTC. A
 * new formatter is built on every call, so none is shared between threads.
 */
fun zhujLocalStamp(ms: Long): String =
    SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(ms))

/**
 * 压缩 jpg：长边封顶，可选按 EXIF 转回正向。拿不准(空/解码失败)返回原 bytes。
 */
internal fun compressJpegBytes(
    bytes: ByteArray,
    maxSide: Int,
    quality: Int,
    rotate: Boolean,
): ByteArray {
    if (bytes.isEmpty()) return bytes
    // A maxSide of zero or less becomes 1, and quality is clamped to 1..100, so compress never
    // gets an out-of-range value.
    val bound = maxSide.coerceAtLeast(1)
    val q = quality.coerceIn(1, 100)
    // runCatching catches any Throwable, including OutOfMemoryError from decoding, so the caller
    // always gets bytes back.
    return runCatching {
        // 第一遍只读尺寸：定 inSampleSize 让 BitmapFactory 解码时就先降采样
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        // When the header cannot be read, outWidth and outHeight stay at zero or below, so
        // unreadable data is returned unchanged.
        if (longest <= 0) return@runCatching bytes
        var sample = 1
        // Sample doubles while the long side is still more than twice the cap. For example, with a
        // 4000 px long side and a bound of 1000, sample stops at 2 (2000 px), and the exact
        // scale-down happens below.
        while (longest / sample > bound * 2) sample *= 2
        val decoded = BitmapFactory.decodeByteArray(
            bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample },
        ) ?: return@runCatching bytes
        // 按需用 rotateJpeg 把像素转回正向
        val upright = if (rotate) rotateJpeg(bytes, decoded) else decoded
        // The size is measured after rotation, because 90° and 270° swap width and height.
        val uprightLong = maxOf(upright.width, upright.height)
        val target = if (uprightLong > bound) {
            // Example: an upright image of 2000×1500 with a bound of 1000 gives r = 0.5 and a
            // target of 1000×750. Each side is kept at least 1.
            val r = bound.toFloat() / uprightLong
            val w = (upright.width * r).toInt().coerceAtLeast(1)
            val h = (upright.height * r).toInt().coerceAtLeast(1)
            Bitmap.createScaledBitmap(upright, w, h, true)
        } else upright
        val out = ByteArrayOutputStream()
        val ok = target.compress(Bitmap.CompressFormat.JPEG, q, out)
        // 回收中间生成的位图
        if (target !== upright) target.recycle()
        if (upright !== decoded) upright.recycle()
        decoded.recycle()
        if (!ok) bytes else out.toByteArray().takeIf { it.isNotEmpty() } ?: bytes
    }.getOrElse { bytes }
}

/**
 * 在画面右下角印一行淡透明度文字，并重新编码为 jpg（质量 90）。空或解码失败返回原 bytes。
 */
internal fun applyBrandCornerMark(bytes: ByteArray): ByteArray {
    if (bytes.isEmpty()) return bytes
    return runCatching {
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@runCatching bytes
        // Drawing happens on a mutable ARGB_8888 copy, because Canvas needs a mutable bitmap.
        val src = decoded.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(src)
        val paint = Paint().apply {
            isAntiAlias = true
            // 白色极淡透明
            color = 0xFFFFFFFF.toInt()
            // Setting alpha after color replaces the colour's opaque alpha.
            alpha = 0x14 // ~8%
            // Text size and margin scale with the image. A 2000×1000 image gets 45 px text and a
            // 60 px inset from both the right and bottom edges, because the margin is taken from
            // the width for both.
            textSize = src.height * 0.045f
            textAlign = Paint.Align.RIGHT
            setShadowLayer(0f, 0f, 0f, 0)
        }
        val margin = src.width * 0.03f
        // With RIGHT alignment, the x coordinate is where the text ends, not where it starts.
        canvas.drawText("", src.width - margin, src.height - margin, paint)
        val out = ByteArrayOutputStream()
        val ok = src.compress(Bitmap.CompressFormat.JPEG, 90, out)
        if (src !== decoded) src.recycle()
        decoded.recycle()
        if (!ok) bytes else out.toByteArray().takeIf { it.isNotEmpty() } ?: bytes
    }.getOrElse { bytes }
}

/** 按 EXIF 方向把 jpeg 位图旋正；无需旋转或读取失败时返回原位图 */
private fun rotateJpeg(jpegBytes: ByteArray, bitmap: Bitmap): Bitmap {
    val tmp = java.io.File.createTempFile("", ".jpg")
    return try {
        tmp.writeBytes(jpegBytes)
        // The bytes go through a temporary file because this ExifInterface is opened by path. The
        // finally block deletes it on every exit, including the early return below.
        val exif = android.media.ExifInterface(tmp.absolutePath)
        // Only the three pure rotations are handled. Normal, flipped, transposed or missing
        // orientation (default 1) returns the bitmap unrotated.
        val deg = when (exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1)) {
            android.media.ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            android.media.ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            android.media.ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> null
        } ?: return bitmap
        val matrix = android.graphics.Matrix().apply { postRotate(deg) }
        // This returns a new bitmap, which compressJpegBytes recycles along with the decoded one.
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    } catch (_: Throwable) {
        bitmap
    } finally {
        tmp.delete()
    }
}

// ============================================================
// 草稿暂存图片：按 key 存放在 App 私有目录下的文件中。
// ============================================================

/** 暂存目录：App 私有根下按 key 建目录（安卓 filesDir 优先），key 归一成可用目录名 */
private fun draftPhotoDir(key: String): java.io.File {
    val safeKey = java.util.regex.Pattern.compile("")
        .matcher(key).replaceAll("_").ifBlank { "draft" }
    // filesDir is preferred, then cacheDir, then the JVM temp directory, with /tmp used when that
    // property is missing or blank.
    val root = ZhujFileBridge.filesDir ?: ZhujFileBridge.cacheDir
        ?: java.io.File(System.getProperty("java.io.tmpdir")?.ifBlank { "/tmp" } ?: "/tmp")
    // mkdirs runs on every lookup, so reads and deletes also create the directory.
    return java.io.File(root, "" + safeKey).also { it.mkdirs() }
}

fun writeDraftPhoto(key: String, slot: Int, bytes: ByteArray): String =
    runCatching {
        // Only slots 0..5 are accepted. Empty bytes, any other slot, or an I/O error returns ""
        // without leaving a path.
        if (bytes.isEmpty() || slot !in 0..5) return@runCatching ""
        // Writing the same key and slot again overwrites the previous file.
        val f = java.io.File(draftPhotoDir(key), "pending-$slot.jpg")
        f.writeBytes(bytes)
        f.absolutePath
    }.getOrDefault("")

fun draftPhotoPath(key: String, fileName: String): String {
    // A name rejected by pendingDraftFileName gives "". A file that is missing or zero-length also
    // gives "".
    val safeName = pendingDraftFileName(fileName) ?: return ""
    val f = java.io.File(draftPhotoDir(key), safeName)
    return if (f.isFile && f.length() > 0L) f.absolutePath else ""
}

fun deleteDraftPhotos(key: String) {
    val dir = draftPhotoDir(key)
    if (dir.isDirectory) {
        // Only files accepted by pendingDraftFileName are removed. If any other entry remains,
        // dir.delete() fails quietly and the directory stays.
        dir.listFiles()?.forEach { f ->
            if (f.isFile && pendingDraftFileName(f.name) != null) f.delete()
        }
        dir.delete()
    }
}

fun localExportPath(name: String): String {
    // Example: "a/b:c.png" keeps "b:c.png", then becomes "b_c.png". A blank result becomes
    // export.bin.
    val safe = name.substringAfterLast('/')
        .replace(Regex("[\\\\/:*?\"<>|]"), "_")
        .ifBlank { "export.bin" }
    // Only cacheDir is used here, not filesDir.
    val root = ZhujFileBridge.cacheDir
        ?: java.io.File(System.getProperty("java.io.tmpdir")?.ifBlank { "/tmp" } ?: "/tmp")
    return java.io.File(root, "jalderel-export").absolutePath + "/" + safe
}

fun writeLocalFile(name: String, bytes: ByteArray): String {
    val path = localExportPath(name)
    val f = java.io.File(path)
    // Parent directories are created first. Names that sanitize to the same result share one file,
    // and the last write wins.
    f.parentFile?.mkdirs()
    f.writeBytes(bytes)
    return path
}

/**
 * There is no fallback: a missing or unreadable file throws to the caller.
 */
fun readLocalFile(path: String): ByteArray = java.io.File(path).readBytes()

fun localFileReady(path: String): Boolean {
    // A blank path returns false at once, and a zero-length file counts as not ready.
    if (path.isBlank()) return false
    val f = java.io.File(path)
    return f.isFile && f.length() > 0L
}
