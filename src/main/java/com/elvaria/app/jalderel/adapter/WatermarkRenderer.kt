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
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 13f * unit }
        val lineHeight = paint.textSize * 1.35f
        val left = bitmap.width * (value.optString("normX").toFloatOrNull() ?: 0.04f)
        val top = bitmap.height * (value.optString("normY").toFloatOrNull() ?: 0.06f)
        val width = (lines.maxOfOrNull { paint.measureText(it) } ?: 0f) + 16f * unit
        val alpha = ((value.optString("alpha").toFloatOrNull() ?: 0.75f).coerceIn(0f, 1f) * 255).toInt()
        val background = Paint().apply { color = Color.argb(alpha, 0, 0, 0) }
        canvas.drawRoundRect(RectF(left, top, left + width, top + lineHeight * lines.size + 12f * unit), 6f * unit, 6f * unit, background)
        lines.forEachIndexed { i, line -> canvas.drawText(line, left + 8f * unit, top + 6f * unit + lineHeight * (i + 1) - paint.descent(), paint) }
        val out = File(context.cacheDir, "jalderel-watermark/${System.currentTimeMillis()}.jpg")
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) }
        bitmap.recycle()
        return out.absolutePath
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
