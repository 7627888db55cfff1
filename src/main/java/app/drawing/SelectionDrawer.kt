/*
 * Draws every stored shape plus the currently selected one onto the native canvas, then, only in
 * Text mode, decorates a single label. The label is the one whose id matches the selection, or the
 * fallback id when nothing is selected. A caret appears only while that label is selected and the
 * cursor flag is on. The label's callout bounds then get a dashed outline, handle circles at each
 * baseArrow point and a filled badge with a white X at the tip. All state is read from the
 * MutableState holders on each draw call.
 */
package app.drawing

import android.graphics.Color as AndroidColor
import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import callout.CalloutBounds

class SelectionDrawer(
    private val bounds: Rect?,
    private val points: SnapshotStateList<DrawShape>,
    private val insetX: Float,
    private val insetY: Float,
    private val selectedItem: MutableState<DrawShape?>,
    private val selectionId: MutableState<Long?>,
    private val mode: MutableState<MarkTool>,
    private val fallbackId: MutableState<Long?>,
    private val showCursor: MutableState<Boolean>,
    private val textFieldValue: MutableState<TextFieldValue>
) : (DrawScope) -> Unit {

    /**
     * Without bounds nothing is drawn, not even the shapes, because the rect supplies the width,
     * height and offsets passed to drawMarks.
     */
    override fun invoke(scope: DrawScope) {
        val rect = bounds ?: return
        val polymerLines = sizeOptions
        // The selected shape is appended after the stored shapes, so drawMarks gets the list
        // followed by zero or one extra item.
        val primary = selectedItem.value?.let { listOf(it) } ?: emptyList()
        val directories = points.toList() + primary
        val width = scope.drawContext.canvas.nativeCanvas
        drawMarks(width, directories, rect.width, rect.height, rect.left, rect.top, selectionId.value)

        // Every step below this point draws only in Text mode.
        if (mode.value != MarkTool.Text) return
        // When selectionId is null the fallback id picks the label, and the method stops if no
        // label has that id.
        val files = selectionId.value ?: fallbackId.value
        val components = findLabelById(points, files) ?: return
        val labels = components.text
        val subtitle = components.id
        val clusters = labels.isBlank()
        val found = selectionId.value
        // Blank labels are only drawn while they are being edited
        if (clusters && (found == null || subtitle != found)) {
            return
        }

        val pathComputeBounds = labelBounds(components, rect, insetX, insetY)
        val findLabel = selectionId.value
        // A label shown only through the fallback id never gets a caret, because subtitle must
        // equal a non-null selectionId.
        if (findLabel != null && subtitle == findLabel && showCursor.value) {
            val nodes = buildTextLayout(labels, components.size, components.position, rect.width, rect.height, rect.left, rect.top)
            val helpText = nodes.textSize
            // The caret is 2dp wide and centred on the offset of the selection end; it spans from
            // y minus 0.6 times textSize to y plus 0.6 times textSize. For example, a textSize of
            // 40 gives a 48px bar from y-24 to y+24.
            val carets = nodes.getOffsetForIndex(textFieldValue.value.selection.end)
            val statistics = with(scope) { Dp(2f).toPx() }
            scope.drawRect(
                color = components.color,
                topLeft = Offset(carets.x - statistics / 2f, carets.y - helpText * 0.6f),
                size = Size(statistics, helpText * 1.2f)
            )
        }

        // Outline paint: 1dp translucent white stroke with 4dp dashes and 3dp gaps, plus a soft
        // 2dp shadow so it shows on light and dark content.
        val doc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = with(scope) { Dp(1f).toPx() }
            color = 0xD9FFFFFF.toInt()
            pathEffect = DashPathEffect(floatArrayOf(with(scope) { Dp(4f).toPx() }, with(scope) { Dp(3f).toPx() }), 0f)
            setShadowLayer(with(scope) { Dp(2f).toPx() }, 0f, 0f, 0x66000000)
        }

        // The callout bounds supply three things: the safe rect for the outline, the baseArrow
        // points for the handles, and the tip for the badge.
        val p: CalloutBounds = computeCalloutBounds(pathComputeBounds, scope.size.width, scope.size.height, with(scope) { Dp(1f).toPx() })
        val matrixText = p.tip
        width.drawRect(p.safe, doc)

        // The handle radius is half of 12dp. The ring is inset by half its stroke so the stroke
        // stays inside the filled circle; at 2px per dp, a 12px radius puts the ring at 11px,
        // covering 10 to 12px.
        val fontRenderer = with(scope) { Dp(12f).toPx() } / 2f
        val glyphs = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            setShadowLayer(with(scope) { Dp(2f).toPx() }, 0f, 0f, 0x4D000000)
        }

        val errors = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = with(scope) { Dp(1f).toPx() }
            color = 0x331A1A1A
        }

        for (t in p.baseArrow) {
            width.drawCircle(t.x, t.y, fontRenderer, glyphs)
            width.drawCircle(t.x, t.y, fontRenderer - errors.strokeWidth / 2f, errors)
        }

        val beforeCursor = matrixText.x
        val editingPosition = matrixText.y
        // The badge radius is half of 20dp, with a 1.5dp white ring inset by half its stroke.
        val minVisibleColumns = with(scope) { Dp(20f).toPx() } / 2f
        val exVal = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF3B30.toInt() }
        width.drawCircle(beforeCursor, editingPosition, minVisibleColumns, exVal)

        val s = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = with(scope) { Dp(1.5f).toPx() }
            color = AndroidColor.WHITE
        }
        width.drawCircle(beforeCursor, editingPosition, minVisibleColumns - s.strokeWidth / 2f, s)

        // Each X arm reaches 4dp from the tip along both axes, so the two diagonals fill an 8dp
        // square centred on the badge.
        val lines = with(scope) { Dp(8f).toPx() } / 2f
        val possibleStates = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = with(scope) { Dp(1.5f).toPx() }
            color = AndroidColor.WHITE
            strokeCap = Paint.Cap.ROUND
        }

        width.drawLine(beforeCursor - lines, editingPosition - lines, beforeCursor + lines, editingPosition + lines, possibleStates)
        width.drawLine(beforeCursor - lines, editingPosition + lines, beforeCursor + lines, editingPosition - lines, possibleStates)
    }
}
