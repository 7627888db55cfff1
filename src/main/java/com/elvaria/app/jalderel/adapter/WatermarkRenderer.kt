package com.elvaria.app.jalderel.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import org.json.JSONObject
import java.io.File

/** Burns the watermark card of the camera page into a photo, and keeps the last shot's outcome. */
object WatermarkRenderer {
    /** Returns the path of the new JPEG, or "ERR:…". Sizes follow the page's 390-wide layout. */
    fun renderWatermark(context: Context, value: JSONObject): String {
        val raw = value.optString("path")
        val path = if (raw.startsWith("file:")) Uri.parse(raw).path ?: raw else raw
        val source = BitmapFactory.decodeFile(path) ?: return "ERR:无法读取照片"
        val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
        source.recycle()
        val canvas = Canvas(bitmap)
        val unit = bitmap.width / (value.optString("refWidth").toFloatOrNull() ?: 390f) *
            (value.optString("scale").toFloatOrNull() ?: 1f)
        val lines = listOf(
            value.optString("projectName"), value.optString("content"), value.optString("area"),
            value.optString("person"), value.optString("supervisor"), value.optString("location"),
            listOf("weather", "temperature", "wind").map { value.optString(it) }.filter { it.isNotBlank() }.joinToString(" "),
            if (value.optString("showTime") == "0") "" else value.optString("timestamp"),
            value.optString("remark"), value.optString("antiCode"),
        ).filter { it.isNotBlank() }
        // bgMode 0: dark card, 1: light card, 2: no card (text keeps a shadow); the card takes the alpha.
        val bgMode = value.optString("bgMode").toIntOrNull() ?: 0
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = if (bgMode == 1) Color.BLACK else Color.WHITE
            textSize = 13f * unit
            if (bgMode == 2) setShadowLayer(2f * unit, 0f, 0f, Color.BLACK)
        }
        val lineHeight = paint.textSize * 1.35f
        val left = bitmap.width * (value.optString("normX").toFloatOrNull() ?: 0.04f)
        val top = bitmap.height * (value.optString("normY").toFloatOrNull() ?: 0.06f)
        // The logo (logoPoints > 0 only when the page turned it on) stands above the lines, logoPoints/2 units high.
        val logoPoints = value.optString("logoPoints").toIntOrNull() ?: 0
        val logo = value.optString("logoPath").takeIf { logoPoints > 0 && it.isNotBlank() }
            ?.let { BitmapFactory.decodeFile(if (it.startsWith("file:")) Uri.parse(it).path ?: it else it) }
        val logoH = if (logo != null) logoPoints / 2f * unit else 0f
        val logoW = if (logo != null) logoH * logo.width / logo.height.coerceAtLeast(1) else 0f
        val width = maxOf(lines.maxOfOrNull { paint.measureText(it) } ?: 0f, logoW) + 16f * unit
        val logoTop = if (logo != null) logoH + 6f * unit else 0f
        val alpha = ((value.optString("alpha").toFloatOrNull() ?: 0.75f).coerceIn(0f, 1f) * 255).toInt()
        if (bgMode != 2) {
            val background = Paint().apply { color = if (bgMode == 1) Color.argb(alpha, 255, 255, 255) else Color.argb(alpha, 0, 0, 0) }
            canvas.drawRoundRect(RectF(left, top, left + width, top + logoTop + lineHeight * lines.size + 12f * unit), 6f * unit, 6f * unit, background)
        }
        if (logo != null) {
            canvas.drawBitmap(logo, null, RectF(left + 8f * unit, top + 6f * unit, left + 8f * unit + logoW, top + 6f * unit + logoH), Paint(Paint.FILTER_BITMAP_FLAG))
            logo.recycle()
        }
        lines.forEachIndexed { i, line -> canvas.drawText(line, left + 8f * unit, top + logoTop + 6f * unit + lineHeight * (i + 1) - paint.descent(), paint) }
        val out = File(context.cacheDir, "jalderel-watermark/${System.currentTimeMillis()}.jpg")
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) }
        bitmap.recycle()
        // Offline, the shot waits in the queue with its watermark record beside it (<path>.wm.json) for the
        // upload, the last result says it is kept on the phone ("file"), and the page is told the host is done.
        if (value.optString("offline") == "1") {
            File(out.absolutePath + ".wm.json").writeText(value.optString("watermarkJson"))
            enqueueShot(context, out.absolutePath, value.optString("projectId"))
            markWatermarkResult(context, "file", value.optString("projectId"), "", "")
            return "ok"
        }
        return out.absolutePath
    }

    private fun queuePrefs(context: Context) = context.getSharedPreferences("watermark_prefs", Context.MODE_PRIVATE)

    /** The queued shots, one a line: path, projectId, attempts, notBefore (ms) and the last error, tab-separated. */
    fun shotQueue(context: Context): String = queuePrefs(context).getString("jalderel_shot_queue", "").orEmpty()

    private fun writeQueue(context: Context, lines: List<String>) {
        queuePrefs(context).edit().putString("jalderel_shot_queue", lines.joinToString("\n")).apply()
    }

    private fun queueLines(context: Context): List<String> = shotQueue(context).lines().filter { it.isNotBlank() }

    fun enqueueShot(context: Context, path: String, projectId: String) {
        writeQueue(context, queueLines(context).filter { it.substringBefore('\t') != path } + "$path\t$projectId\t0\t0\t")
    }

    /** Uploaded (or gone): the shot leaves the queue with its files. */
    fun ackShot(context: Context, path: String) {
        writeQueue(context, queueLines(context).filter { it.substringBefore('\t') != path })
        File(path).delete()
        File("$path.wm.json").delete()
    }

    /** Failed: the shot stays, tried again after 30 s times its attempts, with the error kept. */
    fun failShot(context: Context, path: String, message: String) {
        writeQueue(context, queueLines(context).map { line ->
            val cols = line.split('\t')
            if (cols[0] != path) return@map line
            val attempts = (cols.getOrNull(2)?.toIntOrNull() ?: 0) + 1
            "$path\t${cols.getOrNull(1).orEmpty()}\t$attempts\t${System.currentTimeMillis() + 30_000L * attempts}\t${message.replace('\t', ' ').replace('\n', ' ')}"
        })
    }

    /** Stored for lastWatermarkResult: status, id, project, time, and the error or warning. */
    fun markWatermarkResult(context: Context, status: String, projectId: String, id: String, detail: String) {
        context.getSharedPreferences("watermark_prefs", Context.MODE_PRIVATE).edit()
            .putString("jalderel_last_status", status)
            .putString("jalderel_last_project", projectId)
            .putString("jalderel_last_id", id)
            .putLong("jalderel_last_at", System.currentTimeMillis())
            .putString(if (status == "fail") "jalderel_last_error" else "jalderel_last_warning", detail)
            .apply()
    }
}
