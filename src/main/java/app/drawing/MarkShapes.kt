package app.drawing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.text.StaticLayout
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/** A mark on the photo. Points are fractions of the image size (0..1). */
sealed class DrawShape {
    abstract val color: Color
    abstract val isThick: Boolean
}

data class EllipseShape(val start: Offset, val end: Offset, override val color: Color, val thick: Boolean) : DrawShape() {
    override val isThick: Boolean get() = thick
}

data class ArrowShape(val start: Offset, val end: Offset, override val color: Color, val thick: Boolean) : DrawShape() {
    override val isThick: Boolean get() = thick
}

data class FreehandShape(val points: List<Offset>, override val color: Color, val thick: Boolean) : DrawShape() {
    override val isThick: Boolean get() = thick
}

/** Text placed with its left edge and first-line centre at [position]; [size] is a fraction of the shorter side. */
data class TextLabel(val id: Long, val text: String, val position: Offset, val size: Float, override val color: Color) : DrawShape() {
    override val isThick: Boolean get() = false
}

enum class MarkTool(val label: String) { Circle("圆圈"), Arrow("箭头"), Draw("画笔"), Text("文字") }

/** Text layout of a label on the canvas, as buildTextLayout measures it. */
data class TextLayoutInfo(
    val textSize: Float,
    val lineHeight: Float,
    val left: Float,
    val top: Float,
    val layout: StaticLayout,
    val lines: List<String>,
    val lineRight: Float,
    val lineTop: Float,
    val lineBottom: Float,
    val offsetY: Float,
)

/** Label text style: null typeface is the system default; showWatermark thickens the glyphs. */
object JalderelImages {
    var typeface: Typeface? = null
    var showWatermark: Boolean = false
}

/** Decodes a local path, file: URI or http(s) URL; null when nothing can be read. */
suspend fun loadBitmapFromUrl(context: Context, url: String): Bitmap? = withContext(Dispatchers.IO) {
    runCatching {
        when {
            url.startsWith("http://") || url.startsWith("https://") -> URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            url.startsWith("content:") -> context.contentResolver.openInputStream(Uri.parse(url))?.use { BitmapFactory.decodeStream(it) }
            url.startsWith("file:") -> BitmapFactory.decodeFile(Uri.parse(url).path)
            else -> BitmapFactory.decodeFile(url)
        }
    }.getOrNull()
}
