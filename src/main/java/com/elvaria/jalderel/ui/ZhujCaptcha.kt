/*
 * Pulls the text elements out of an SVG captcha string and redraws each glyph as a bold Compose
 * Text inside a 120×42 box. parseSvgTexts reads each glyph's content, position, fill and size with
 * regexes. tagAttrs splits the attributes and hslColor turns the fill into a Color.
 * captchaHasGlyphs runs the same parse, so callers can skip a captcha that would render nothing.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

@Composable
internal fun ZhujCaptcha(svg: String) {
 val texts = parseSvgTexts(svg)
 // If the SVG has no non-blank text elements, nothing is drawn at all, not even the background
 // box.
 if (texts.isEmpty()) return
 Box(
  modifier = Modifier
   .width(120.dp)
   .height(42.dp)
   .background(color = Color(0xFFF1F5F9)),
 ) {
  texts.forEach { item ->
   // SVG 坐标按 42/44 的高度比例映射到图块内
   val left = (item.x - item.fontSize / 2.0)
    .coerceIn(0.0, SVG_W - item.fontSize)
   val top = (item.y * (42.0 / SVG_H) - item.fontSize * 0.78)
    .coerceIn(0.0, 42.0 - item.fontSize * 0.7)
   Text(
    text = item.content,
    modifier = Modifier.padding(start = left.toFloat().dp, top = top.toFloat().dp),
    color = hslColor(item.fill),
    fontSize = item.fontSize.sp,
    fontWeight = FontWeight.W700,
   )
  }
 }
}

fun captchaHasGlyphs(svg: String): Boolean = parseSvgTexts(svg).isNotEmpty()

private const val SVG_W = 120f
private const val SVG_H = 44f

private data class SvgText(
 val content: String,
 val x: Double,
 val y: Double,
 val fill: String,
 val fontSize: Double,
)

private fun parseSvgTexts(svg: String): List<SvgText> {
 /**
  * This only matches text elements whose body has no nested tags. Group 1 is the raw attribute
  * string and group 2 is the glyph text.
  */
 val textRegex = Regex("""<text\b([^>]*)>([^<]*)</text>""")
 return textRegex.findAll(svg).mapNotNull { match ->
  val attrs = tagAttrs(match.groupValues[1])
  val content = match.groupValues[2].trim()
  if (content.isEmpty()) return@mapNotNull null
  SvgText(
   content = content,
   x = attrs["x"]?.toDoubleOrNull() ?: 0.0,
   y = attrs["y"]?.toDoubleOrNull() ?: 0.0,
   fill = attrs["fill"] ?: "#1A1A1A",
   fontSize = attrs["font-size"]?.toDoubleOrNull() ?: 22.0,
  )
 }.toList()
}

private val attrPattern = Regex("""([\w:-]+)="([^"]*)"""")

/**
 * Only double-quoted attributes are read, and if a name repeats, the later value wins.
 */
private fun tagAttrs(raw: String): Map<String, String> {
 val map = LinkedHashMap<String, String>()
 attrPattern.findAll(raw).forEach { m ->
  map[m.groupValues[1]] = m.groupValues[2]
 }
 return map
}

/** 仅处理站长验证码里出现的 hsl() */
private fun hslColor(hsl: String): Color {
 val nums = Regex("""[\d.]+""").findAll(hsl)
  .map { it.value.toFloat() }
  .toList()
 if (nums.size < 3) return Color.Black
 // Worked example: hsl(0,100%,50%) gives h=0, s=1, l=0.5, so q=1 and p=0. Red channel(1/3) returns
 // q, giving 255. Green channel(0) gives 0. Blue channel(-1/3) wraps to 2/3 and returns p, giving
 // 0. The result is opaque red.
 val h = ((nums[0] % 360f) + 360f) % 360f / 360f
 val s = (nums[1] / 100f).coerceIn(0f, 1f)
 val l = (nums[2] / 100f).coerceIn(0f, 1f)
 val q = if (l < .5f) l * (1 + s) else l + s - l * s
 val p = 2 * l - q
 fun channel(t0: Float): Int {
  var t = t0
  if (t < 0f) t += 1f
  if (t > 1f) t -= 1f
  val v = when {
   t < 1f / 6f -> p + (q - p) * 6f * t
   t < 1f / 2f -> q
   t < 2f / 3f -> p + (q - p) * (2f / 3f - t) * 6f
   else -> p
  }
  return (v * 255f).toInt().coerceIn(0, 255)
 }
 var r = channel(h + 1f / 3f)
 var g = channel(h)
 var b = channel(h - 1f / 3f)
 return Color((0xFF shl 24) or (r shl 16) or (g shl 8) or b)
}
