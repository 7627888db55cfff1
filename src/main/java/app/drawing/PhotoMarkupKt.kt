/*
 * Draws photo annotations and holds the state of the annotation editor. Every shape keeps its
 * points in normalized 0–1 coordinates of the photo. toCanvasOffset turns those into pixels for
 * whatever rectangle the photo fills, so the same shapes can be drawn at any size. drawMarks
 * paints them onto an Android Canvas, and exportMarkedPhoto uses it to bake them into a downscaled
 * JPEG. Text labels go through buildTextLayout, whose line geometry is shared by drawing and by
 * labelBounds. PhotoMarkupDialog keeps all editor state in remembered Compose state, and the
 * top-level action functions change it in place; undo rests on pushing copies of the previous
 * shape list onto a history capped at 50.
 */
package app.drawing

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.icu.text.BreakIterator
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import callout.CalloutBounds
import java.io.File
import java.io.IOException
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

val ColorRed = Color(0xFFFF3B30)
val ColorYellow = Color(0xFFFFD60A)
val ColorWhite = Color(0xFFFFFFFF)
/**
 * Selected capsules, swatches and tool buttons all use this amber.
 */
val ColorAmber = Color(0xFFC49A00)

/**
 * Label sizes are fractions of the photo's shorter side, which buildTextLayout multiplies by
 * min(width, height). On a 1000×2000 target, "中" gives a 45 px font and "大" gives 65 px.
 */
val sizeOptions = listOf("小" to 0.035f, "中" to 0.045f, "大" to 0.065f)

// ═══════════════════════════════════════════════════════════════
// 图片画笔标注面板 — Compose 版
// ═══════════════════════════════════════════════════════════════

fun drawMarks(
    canvas: Canvas,
    shapes: List<DrawShape>,
    targetW: Float, targetH: Float,
    targetX: Float, targetY: Float,
    editingId: Long?,
) {
    // Stroke widths scale with the shorter side, so marks keep the same size relative to the photo
    // at any resolution. With a 1000 px shorter side, a thin stroke is 6 px and a thick one is 12
    // px.
    val unit = min(targetW, targetH)
    shapes.forEach { shape ->
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = shape.color.toArgb()
            style = Paint.Style.STROKE
            strokeWidth = unit * if (shape.isThick) 0.012f else 0.006f
            this.strokeCap = Paint.Cap.ROUND
            this.strokeJoin = Paint.Join.ROUND
            // Adds a semi-transparent black shadow centered under each stroke, with a blur radius
            // of 60% of the stroke width.
            setShadowLayer(strokeWidth * 0.6f, 0f, 0f, 0x66000000)
        }
        when (shape) {
            is EllipseShape -> {
                val s = toCanvasOffset(targetX, targetW, targetY, targetH, shape.start)
                val e = toCanvasOffset(targetX, targetW, targetY, targetH, shape.end)
                // Start and end are opposite corners of the drag. Taking min and max per axis
                // gives a valid oval box whichever direction the drag went.
                canvas.drawOval(RectF(
                    min(s.x, e.x), min(s.y, e.y), max(s.x, e.x), max(s.y, e.y)
                ), paint)
            }
            is ArrowShape -> {
                val s = toCanvasOffset(targetX, targetW, targetY, targetH, shape.start)
                val e = toCanvasOffset(targetX, targetW, targetY, targetH, shape.end)
                canvas.drawLine(s.x, s.y, e.x, e.y, paint)
                // This is the shaft's direction from start to end, in radians.
                val angle = atan2((e.y - s.y).toDouble(), (e.x - s.x).toDouble())
                // The head is at least 4% of the shorter side and grows with thick strokes. With a
                // 1000 px side, a thin stroke gives max(27, 40) = 40 px and a thick stroke gives
                // max(54, 40) = 54 px.
                val headLen = max(paint.strokeWidth * 4.5f, unit * 0.04f)
                listOf(-1, 1).forEach { sign ->
                    val a = angle + Math.PI + sign * Math.toRadians(28.0)
                    canvas.drawLine(e.x, e.y,
                        (e.x + headLen * cos(a)).toFloat(), (e.y + headLen * sin(a)).toFloat(), paint)
                }
            }
            is FreehandShape -> {
                val pts = shape.points
                // A stroke with fewer than two points draws nothing.
                if (pts.size >= 2) {
                    val path = Path()
                    val first = toCanvasOffset(targetX, targetW, targetY, targetH, pts.first())
                    path.moveTo(first.x, first.y)
                    pts.drop(1).forEach {
                        val pt = toCanvasOffset(targetX, targetW, targetY, targetH, it)
                        path.lineTo(pt.x, pt.y)
                    }
                    canvas.drawPath(path, paint)
                }
            }
            is TextLabel -> {
                val text = shape.text
                val textColor = shape.color
                val isEditing = shape.id == editingId
                // A blank label is drawn only while it is the label being edited, and then as
                // half-transparent placeholder text. Otherwise it stays invisible.
                if (text.isBlank()) {
                    if (isEditing) {
                        val layout = buildTextLayout(
                            "输入文字", shape.size, shape.position,
                            targetW, targetH, targetX, targetY
                        )
                        val paint2 = createTextPaint(layout.textSize).apply {
                            color = 0x80FFFFFF.toInt()
                        }
                        // Each baseline is the row offset plus top plus offsetY, which centers the
                        // first line vertically on the label's position.
                        layout.lines.forEachIndexed { i, line ->
                            canvas.drawText(line, layout.left, i * layout.lineHeight + layout.top + layout.offsetY, paint2)
                        }
                    }
                } else {
                    val layout = buildTextLayout(text, shape.size, shape.position, targetW, targetH, targetX, targetY)
                    val baselineShift = layout.offsetY
                    val lineHeight = layout.lineHeight
                    val top = layout.top
                    val left = layout.left
                    val fontSize = layout.textSize
                    // The outline pass is drawn before the fill at the same spot, which leaves a
                    // halo around each glyph. The halo is dark for white text and light for every
                    // other color.
                    val borderPaint = createTextPaint(fontSize).apply {
                        style = Paint.Style.STROKE
                        // The extra 3% matches the stroke that createTextPaint adds to the fill
                        // paint when JalderelImages.showWatermark is set. That keeps the halo
                        // visible outside the thickened glyphs.
                        strokeWidth = fontSize * 0.14f + if (JalderelImages.showWatermark) fontSize * 0.03f else 0f
                        this.strokeJoin = Paint.Join.ROUND
                        color = if (textColor == ColorWhite) 0xCC000000.toInt() else 0xE6FFFFFF.toInt()
                    }
                    val textPaint = createTextPaint(fontSize).apply {
                        color = textColor.toArgb()
                    }
                    layout.lines.forEachIndexed { idx, line ->
                        canvas.drawText(line, left, idx * lineHeight + top + baselineShift, borderPaint)
                        canvas.drawText(line, left, idx * lineHeight + top + baselineShift, textPaint)
                    }
                }
            }
        }
    }
}

/**
 * Maps a normalized point into pixels inside the target rectangle. For example, (0.5, 0.25) in an
 * 800×600 rectangle placed at (100, 50) becomes (500, 200).
 */
fun toCanvasOffset(
    offsetX: Float, targetWidth: Float,
    offsetY: Float, targetHeight: Float,
    normalized: Offset,
): Offset = Offset(
    offsetX + normalized.x * targetWidth,
    offsetY + normalized.y * targetHeight,
)


/**
 * Counts grapheme clusters through BreakIterator rather than UTF-16 units, so an emoji made of
 * several code points counts as one.
 */
fun countCharacters(text: String): Int {
    if (text.isEmpty()) return 0
    val it = BreakIterator.getCharacterInstance()
    it.setText(text)
    var count = 0
    // Each call to next() moves to the following character boundary until the end of the text.
    while (it.next() != BreakIterator.DONE) count++
    return count
}

/**
 * Returns the prefix holding at most limit grapheme clusters, or the whole string if it has fewer.
 * For "abc" with limit 2, the second boundary is 2, which gives "ab".
 */
fun takeCharacters(limit: Int, text: String): String {
    if (limit <= 0) return ""
    val it = BreakIterator.getCharacterInstance()
    it.setText(text)
    var end = 0
    for (i in 0 until limit) {
        end = it.next()
        if (end == BreakIterator.DONE) return text
    }
    return text.substring(0, end)
}

/**
 * Builds the text paint for a pixel size and applies the shared typeface. When
 * JalderelImages.showWatermark is set, glyphs are also stroked by 3% of the size, which thickens
 * them.
 */
fun createTextPaint(fontPx: Float): TextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
    textSize = fontPx
    typeface = JalderelImages.typeface
    val strokeW = if (JalderelImages.showWatermark) fontPx * 0.03f else 0f
    if (strokeW > 0f) {
        style = Paint.Style.FILL_AND_STROKE
        this.strokeWidth = strokeW
        this.strokeJoin = Paint.Join.MITER
    }
}


/**
 * Lays out a label at a normalized position for a photo drawn at (originX, originY) with size
 * imgW×imgH. All results are in pixels. lineTop and lineBottom reach half a line height beyond the
 * first and last rows, matching the centered baselines used by drawMarks.
 */
fun buildTextLayout(
    text: String, fontSize: Float, position: Offset,
    imgW: Float, imgH: Float, originX: Float, originY: Float
): TextLayoutInfo {
    val unit = min(imgW, imgH)
    val textSize = unit * fontSize
    val paint = createTextPaint(textSize)
    val left = originX + position.x * imgW
    val top = originY + position.y * imgH
    // Wrap at the width left between the label and the image's right edge, at least one character wide.
    val availableLayoutWidth = max(imgW + originX - left, paint.measureText("字")).toInt()
    // Truncating with toInt can give 0 for a width under one pixel, and StaticLayout needs a
    // positive width.
    val wrapWidth = if (availableLayoutWidth >= 1) availableLayoutWidth else 1
    // Uses the simple break strategy with no hyphenation, so every laid-out line is an exact
    // substring of the text extracted below.
    val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, wrapWidth)
        .setIncludePad(false)
        .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
        .build()
    val lines = mutableListOf<String>()
    for (i in 0 until layout.lineCount) {
        // A line's range includes the newline that ended it. The newline is removed so drawText
        // does not render it.
        val line = text.substring(layout.getLineStart(i), layout.getLineEnd(i)).trimEnd('\n')
        lines += line
    }
    // Rows are spaced at a fixed 1.2 × font size instead of StaticLayout's own line heights.
    val lineHeight = textSize * 1.2f
    var maxW = 0f
    // Width ignores leading spaces. lineRight keeps at least 1 px, so even a layout of only blank
    // lines yields a box with nonzero width.
    lines.forEach { maxW = max(maxW, paint.measureText(it.trimStart()).toFloat()) }
    val fm = paint.fontMetrics
    // Ascent is negative, so this shift moves the baseline until the midpoint between ascent and
    // descent sits on top.
    val offsetY = -(fm.ascent + fm.descent) / 2f
    return TextLayoutInfo(
        textSize, lineHeight, left, top, layout, lines,
        lineRight = left + max(maxW, 1f),
        lineTop = top - lineHeight / 2f,
        lineBottom = top + (lines.size - 1) * lineHeight + lineHeight / 2f,
        offsetY = offsetY,
    )
}

/**
 * Draws a pill-shaped text toggle. When selected it is filled amber with dark text; otherwise it
 * is faint white with white text.
 */
@Composable
fun MarkCapsule(
    text: String, selected: Boolean,
    modifier: Modifier, onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(26.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (selected) ColorAmber else Color.White.copy(alpha = 0.12f))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = if (selected) Color(0xFF1A1200) else Color.White,
            fontSize = 13.sp, fontWeight = FontWeight.Medium,
            lineHeight = 16.sp)
    }
}

/**
 * Draws a circular color swatch. When selected it gets a 3 dp amber ring; otherwise it gets a 1 dp
 * translucent white ring.
 */
@Composable
fun MarkColorCircle(
    color: Color, selected: Boolean,
    sizeDp: Dp, modifier: Modifier, onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .size(sizeDp)
            .clip(CircleShape)
            .background(color)
            .border(if (selected) 3.dp else 1.dp,
                if (selected) ColorAmber else Color.White.copy(alpha = 0.4f), CircleShape)
            .clickable(onClick = onClick),
    )
}

/**
 * Draws an icon over a label. The tint checks selected first, so a selected button shows amber
 * even when it is disabled.
 */
@Composable
fun MarkToolButton(
    icon: ImageVector, label: String, selected: Boolean,
    enabled: Boolean = true, onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) ColorAmber.copy(alpha = 0.22f) else Color.Transparent)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        val tint = when {
            selected -> ColorAmber
            enabled -> Color.White
            else -> Color.White.copy(alpha = 0.35f)
        }
        Icon(icon, label, Modifier.size(22.dp), tint)
        Text(label, color = tint, fontSize = 11.sp)
    }
}


// ═══════════════════════════════════════════════════════════════
// Main PhotoMarkupDialog — all state in one composable
// ═══════════════════════════════════════════════════════════════

@Composable
fun PhotoMarkupDialog(
    photoUrl: String,
    caption: String = "保存后作为新的一张加进日志，原图保留",
    onSave: (File) -> Unit,
    onDismiss: () -> Unit,
) {
    // All editor state is remembered here and passed by reference, so the action functions below
    // can change it directly. history holds earlier full shape lists for undo, and
    // shapesBeforeEdit holds the list as it was when the current label edit began.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // ── State ──
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val shapes = remember { mutableStateListOf<DrawShape>() }
    val drawingShape = remember { mutableStateOf<DrawShape?>(null) }
    val tool = remember { mutableStateOf(MarkTool.Circle) }
    val color = remember { mutableStateOf(ColorRed) }
    val thick = remember { mutableStateOf(false) }

    val canvasSize = remember { mutableStateOf(IntSize.Zero) }
    val activeLabelId = remember { mutableStateOf<Long?>(null) }
    val editingId = remember { mutableStateOf<Long?>(null) }
    val isNewLabel = remember { mutableStateOf(false) }

    val shapesBeforeEdit = remember { mutableStateOf<List<DrawShape>>(emptyList()) }
    val textFieldValue = remember { mutableStateOf(TextFieldValue("")) }
    val textFontSize = remember { mutableStateOf(0.045f) }
    val nextId = remember { mutableStateOf(1L) }
    val editorMenuOpen = remember { mutableStateOf(false) }
    val history = remember { mutableStateListOf<List<DrawShape>>() }
    val isSaving = remember { mutableStateOf(false) }
    val showDiscardDialog = remember { mutableStateOf(false) }

    // Reloads whenever photoUrl changes, and isLoading is true for the duration. If the load gives
    // no bitmap, canvasRect stays null.
    LaunchedEffect(photoUrl) {
        isLoading.value = true
        bitmapState.value = loadBitmapFromUrl(context, photoUrl)
        isLoading.value = false
    }

    val bitmap = bitmapState.value
    // Fits the bitmap inside the canvas keeping its aspect ratio, then centers it. A 4000×3000
    // photo in a 1080×1920 canvas scales by min(0.27, 0.64) = 0.27 to 1080×810, placed at y = 555.
    val canvasRect: Rect? = if (bitmap != null && (canvasSize.value.width > 0 && canvasSize.value.height > 0)) {
        val scaleX = canvasSize.value.width.toFloat() / bitmap.width
        val scaleY = canvasSize.value.height.toFloat() / bitmap.height
        val scale = min(scaleX, scaleY)
        val drawW = bitmap.width * scale
        val drawH = bitmap.height * scale
        val x = (canvasSize.value.width - drawW) / 2f
        val y = (canvasSize.value.height - drawH) / 2f
        Rect(x, y, x + drawW, y + drawH)
    } else null

    // ── RENDER ──
    Dialog(
        onDismissRequest = {
            onDoneClick(
                onDismiss, isSaving, editingId, shapes, shapesBeforeEdit,
                isNewLabel, history, activeLabelId, editorMenuOpen, showDiscardDialog,
            )
        },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The dismiss handler above goes through onDoneClick instead of closing directly, so an
        // open label edit is committed first. If marks remain, the discard prompt is shown.
        PhotoMarkupContent(
            editingId, editorMenuOpen, shapes, shapesBeforeEdit, isNewLabel, history, activeLabelId,
            textFieldValue, canvasRect, onDismiss, bitmap, scope, context, onSave, isSaving,
            showDiscardDialog, canvasSize, tool, color, thick, nextId, textFontSize, drawingShape, isLoading,
        ).Content()
    }
}

// ═══════════════════════════════════════════════════════════════
// Dialog content — action functions
// ═══════════════════════════════════════════════════════════════

fun onDoneClick(
    onDismiss: () -> Unit,
    isSaving: MutableState<Boolean>,
    editingId: MutableState<Long?>,
    shapes: SnapshotStateList<DrawShape>,
    shapesBeforeEdit: MutableState<List<DrawShape>>,
    isNewLabel: MutableState<Boolean>,
    history: SnapshotStateList<List<DrawShape>>,
    activeLabelId: MutableState<Long?>,
    editorMenuOpen: MutableState<Boolean>,
    showDiscardDialog: MutableState<Boolean>,
) {
    // Does nothing while an export is running. Any label in edit is committed first, so a blank
    // one is removed before marks are counted. Only non-blank marks count, and with none the
    // dialog closes at once.
    if (isSaving.value) return
    if (editingId.value != null) {
        commitSelection(shapes, editingId, shapesBeforeEdit, isNewLabel, history, activeLabelId, editorMenuOpen)
    }
    val visible = withoutEmptyLabels(shapes)
    if (visible.isNotEmpty()) {
        showDiscardDialog.value = true
    } else {
        onDismiss()
    }
}

fun commitSelection(
    shapes: SnapshotStateList<DrawShape>,
    editingId: MutableState<Long?>,
    shapesBeforeEdit: MutableState<List<DrawShape>>,
    isNewLabel: MutableState<Boolean>,
    history: SnapshotStateList<List<DrawShape>>,
    activeLabelId: MutableState<Long?>,
    editorMenuOpen: MutableState<Boolean>,
) {
    // Ends the edit session for the label in editingId by comparing it with its copy in
    // shapesBeforeEdit.
    val id = editingId.value
    if (id != null) {
        val current = findLabelById(shapes, id)
        // For a new label there is no copy, so originalLabel is null and the change test below is
        // true.
        val original = shapesBeforeEdit.value.find { it is TextLabel && (it as TextLabel).id == id }
        val originalLabel = original as? TextLabel
        if (current != null) {
            val text = current.text
            // A new label left blank is undone by restoring the pre-edit list, with no history
            // entry. An existing label emptied of text is removed and the old list becomes an undo
            // step. A new or changed label also records the old list, and an unchanged one records
            // nothing.
            if (text.isBlank() && isNewLabel.value) {
                shapes.clear()
                shapes.addAll(shapesBeforeEdit.value)
            } else if (text.isBlank()) {
                shapes.remove(current)
                pushHistory(history, shapesBeforeEdit.value)
            } else if (isNewLabel.value || current != originalLabel) {
                pushHistory(history, shapesBeforeEdit.value)
            }
        }
    }
    // Editing state is cleared in every case, even when the id no longer matches any shape.
    editingId.value = null
    activeLabelId.value = null
    editorMenuOpen.value = false
}

/**
 * Returns the first text label with this id, or null if there is none.
 */
fun findLabelById(shapes: SnapshotStateList<DrawShape>, id: Long?): TextLabel? {
    return shapes.find { it is TextLabel && (it as TextLabel).id == id } as? TextLabel
}

/**
 * Appends an undo snapshot and drops the oldest once the count passes 50, so at most 50 are kept.
 */
fun pushHistory(history: SnapshotStateList<List<DrawShape>>, previous: List<DrawShape>) {
    history.add(previous)
    if (history.size > 50) history.removeAt(0)
}

/**
 * Replaces the label at its own index, which keeps the draw order. Nothing happens if no label has
 * the id.
 */
fun replaceLabel(shapes: SnapshotStateList<DrawShape>, id: Long, updater: (TextLabel) -> TextLabel) {
    val idx = shapes.indexOfFirst { it is TextLabel && (it as TextLabel).id == id }
    if (idx >= 0) shapes[idx] = updater(shapes[idx] as TextLabel)
}

/**
 * Non-text shapes always pass. A label passes only if its text has a non-whitespace character.
 */
fun withoutEmptyLabels(shapes: SnapshotStateList<DrawShape>): List<DrawShape> {
    return shapes.filter { it !is TextLabel || !(it as TextLabel).text.isBlank() }
}

fun updateColor(
    shapes: SnapshotStateList<DrawShape>,
    color: MutableState<Color>,
    editingId: MutableState<Long?>,
    lastCreatedId: MutableState<Long?>,
    tool: MutableState<MarkTool>,
    history: SnapshotStateList<List<DrawShape>>,
    value: Color,
) {
    // The chosen color always becomes the current one. It is applied to a label only with the Text
    // tool, targeting the label in edit or else the last created one.
    color.value = value
    val target = editingId.value ?: lastCreatedId.value
    if (tool.value == MarkTool.Text && target != null) {
        val label = findLabelById(shapes, target)
        val old = label?.color
        if (old == null || old != value) {
            // During an edit session, the pre-edit copy recorded by commitSelection already covers
            // this change. So history is pushed only for changes made outside a session.
            if (editingId.value == null) {
                pushHistory(history, shapes.toList())
            }
            replaceLabel(shapes, target) { it.copy(color = value) }
        }
    }
}

fun updateSize(
    shapes: SnapshotStateList<DrawShape>,
    textFontSize: MutableState<Float>,
    editingId: MutableState<Long?>,
    lastCreatedId: MutableState<Long?>,
    history: SnapshotStateList<List<DrawShape>>,
    value: Float,
) {
    // Unlike updateColor, this applies whatever tool is selected, but only when the target label
    // exists.
    textFontSize.value = value
    val target = editingId.value ?: lastCreatedId.value
    if (target != null && findLabelById(shapes, target) != null) {
        val label = findLabelById(shapes, target)
        if (label?.size != value) {
            if (editingId.value == null) {
                pushHistory(history, shapes.toList())
            }
            replaceLabel(shapes, target) { it.copy(size = value) }
        }
    }
}

fun readBooleanState(v: MutableState<Boolean>): Boolean {
    return v.value
}

fun readTool(v: MutableState<MarkTool>): MarkTool = v.value

fun readColor(v: MutableState<Color>): Color = v.value

fun readLabelId(v: MutableState<Long?>): Long? = v.value

fun readFlagState(v: MutableState<Boolean>): Boolean {
    return v.value
}

fun readOpenState(v: MutableState<Boolean>): Boolean {
    return v.value
}

fun resetEditor(
    editingId: MutableState<Long?>,
    activeLabelId: MutableState<Long?>,
    isNewLabel: MutableState<Boolean>,
    shapesBeforeEdit: MutableState<List<DrawShape>>,
    editorMenuOpen: MutableState<Boolean>,
    shapes: SnapshotStateList<DrawShape>,
    textFieldValue: MutableState<TextFieldValue>,
    newId: Long,
    isNew: Boolean,
    previous: List<DrawShape>,
) {
    // Starts an edit session on newId. previous is the list that commitSelection will restore or
    // record.
    editingId.value = newId
    activeLabelId.value = newId
    isNewLabel.value = isNew
    shapesBeforeEdit.value = previous
    editorMenuOpen.value = false
    // Seeds the field with the label's current text, or an empty string if it is not found, and
    // puts the cursor at the end.
    val initText = findLabelById(shapes, newId)?.text ?: ""
    textFieldValue.value = TextFieldValue(initText, TextRange(initText.length))
}

fun toNormalizedOffset(canvasRect: Rect?, target: Offset): Offset? {
    // This is the inverse of toCanvasOffset, clamped to 0..1 so points outside the photo land on
    // its edge. It returns null before the bitmap and canvas size are known. For a rectangle
    // starting at x = 0 with width 1080, x = 1200 gives 1.11, which clamps to 1.
    if (canvasRect == null) return null
    val x = ((target.x - canvasRect.left) / canvasRect.width).coerceIn(0f, 1f)
    val y = ((target.y - canvasRect.top) / canvasRect.height).coerceIn(0f, 1f)
    return Offset(x, y)
}

fun visibleLabels(shapes: SnapshotStateList<DrawShape>): List<DrawShape> {
    // Same filter as withoutEmptyLabels.
    return withoutEmptyLabels(shapes)
}

fun computeCalloutBounds(
    lineRect: RectF, imgW: Float, imgH: Float, unit: Float,
): CalloutBounds {
    // Every distance below is a multiple of unit: the margin is 1 unit and the gap is 2 units.
    val pad = unit * 1f
    val textGap = unit * 2f
    // Clips the line box to the photo inset by pad. If that inverts an axis, because the box lies
    // wholly in the margin, that axis falls back to the unclipped box.
    val safe = RectF(
        max(lineRect.left, pad), max(lineRect.top, pad),
        min(lineRect.right, imgW - pad), min(lineRect.bottom, imgH - pad),
    )
    if (safe.right < safe.left) { safe.left = lineRect.left; safe.right = lineRect.right }
    if (safe.bottom < safe.top) { safe.top = lineRect.top; safe.bottom = lineRect.bottom }
    // arrowBase and arrowTip are the gap plus half of 12 or 20 units. With unit = 1 they are 8 and
    // 12.
    val arrowBase = textGap + unit * 12f / 2f
    val arrowTip = textGap + unit * 20f / 2f
    // The three corners are top-left, bottom-left and bottom-right of the clipped box.
    val corners = listOf(
        Offset(safe.left, safe.top),
        Offset(safe.left, safe.bottom),
        Offset(safe.right, safe.bottom),
    )
    // Each corner is kept at least arrowBase from the photo edges. On an axis too short for that,
    // the corner is left unchanged. With unit = 1 and imgW = 100, a corner at x = 3 moves to 8.
    val baseArrow = corners.map { c ->
        Offset(
            x = if (imgW - arrowBase < arrowBase) c.x else c.x.coerceIn(arrowBase, imgW - arrowBase),
            y = if (imgH - arrowBase < arrowBase) c.y else c.y.coerceIn(arrowBase, imgH - arrowBase),
        )
    }
    // The tip sits 6 units right of and above the line box's top-right corner, clamped by arrowTip
    // in the same way.
    val tip = Offset(
        x = if (imgW - arrowTip < arrowTip) lineRect.right + unit * 6 else (lineRect.right + unit * 6).coerceIn(arrowTip, imgW - arrowTip),
        y = if (imgH - arrowTip < arrowTip) lineRect.top - unit * 6 else (lineRect.top - unit * 6).coerceIn(arrowTip, imgH - arrowTip),
    )
    return CalloutBounds(safe, baseArrow, tip)
}

fun labelBounds(label: TextLabel, canvasRect: Rect, padX: Float, padY: Float): RectF {
    // Blank labels are measured with the placeholder text, so their box matches what drawMarks
    // shows while the label is being edited.
    val text = label.text.ifBlank { "输入文字" }
    val info = buildTextLayout(
        text, label.size, label.position,
        canvasRect.width, canvasRect.height, canvasRect.left, canvasRect.top
    )
    // The box spans the laid-out text in canvas pixels, widened by padX and padY on each side.
    return RectF(
        info.left - padX,
        info.lineTop - padY,
        info.lineRight + padX,
        info.lineBottom + padY,
    )
}

fun layoutLabelText(
    text: String, fontSize: Float, position: Offset,
    imgW: Float, imgH: Float, originX: Float, originY: Float,
): TextLayoutInfo {
    // Passes every argument unchanged to buildTextLayout.
    return buildTextLayout(text, fontSize, position, imgW, imgH, originX, originY)
}

@Composable
fun rememberMarkupSystemBars(): Pair<Dp, Dp> {
    val density = LocalDensity.current
    val ctx = LocalContext.current
    val statusTop = with(density) { WindowInsets.statusBars.getTop(density) }
    val navBottom = with(density) { WindowInsets.navigationBars.getBottom(density) }
    var c = ctx
    // Unwraps ContextWrappers until an Activity is reached, to get its window. If none is found,
    // the root insets are null and only the Compose values count.
    while (c is ContextWrapper && c !is Activity) c = c.baseContext
    val win = (c as? Activity)?.window
    // Take the larger of the Compose insets and the decor view's root window insets.
    val rootInsets = win?.decorView?.let { ViewCompat.getRootWindowInsets(it) }
    val realStatus = rootInsets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
    val realNav = rootInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
    val statusPx = maxOf(statusTop, realStatus)
    val navPx = maxOf(navBottom, realNav)
    // Returns the status bar top and navigation bar bottom, in that order, in dp.
    return with(density) {
        Pair(statusPx.toDp(), navPx.toDp())
    }
}

@Throws(IOException::class)
fun exportMarkedPhoto(
    context: Context, bitmap: Bitmap, shapes: List<DrawShape>
): File {
    // Downscales so the longer side is at most 2048 px, and never upscales. 4000×3000 gives scale
    // 0.512 and a 2048×1536 output; a 1000×800 photo keeps scale 1.
    val maxDimension = 2048
    val scale = min(1f, maxDimension / max(bitmap.width, bitmap.height).toFloat())
    val targetW = ((bitmap.width * scale).toInt().coerceAtLeast(1))
    val targetH = ((bitmap.height * scale).toInt().coerceAtLeast(1))
    val output = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    // Stretches the photo over the whole output with filtering. Marks are then drawn at the same
    // size from origin 0,0 with no label in edit, so blank labels are left out.
    canvas.drawBitmap(bitmap, null, android.graphics.Rect(0, 0, targetW, targetH), Paint(Paint.FILTER_BITMAP_FLAG))
    drawMarks(canvas, shapes, targetW.toFloat(), targetH.toFloat(), 0f, 0f, null)
    // Files go under a markup_pending folder in app-private storage and are named by the current
    // millisecond. They are written as JPEG at quality 90.
    val dir = File(context.filesDir, "markup_pending").apply { mkdirs() }
    val file = File(dir, "markup_${System.currentTimeMillis()}.jpg")
    file.outputStream().use { output.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    // Only the output bitmap is recycled; the source bitmap passed in is left untouched.
    output.recycle()
    return file
}
