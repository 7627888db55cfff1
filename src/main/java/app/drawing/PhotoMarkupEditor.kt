/*
 * Helpers that change the photo markup editor's state, which the caller owns and passes in as
 * Compose state: the mark list `shapes`, an undo stack `history` of whole mark lists, and the ids
 * of the label being edited or selected. Before each change, the current marks are copied onto
 * `history`: a drawn shape, a clear, or (through commitSelection) a label edit. Undo pops that
 * stack back into `shapes`. Clear and export call commitSelection first, so the snapshot or the
 * saved image includes any open label edit.
 */
package app.drawing

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.input.TextFieldValue
import dialogs.ZhuDialogs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

// Helpers the PhotoMarkupContent editor calls, on the dialog's state (PhotoMarkupDialog).

val EditBarBackground = Color(0xE6141414)

/**
 * Keyboard sync: editorMenuOpen records that the keyboard came up for the label being edited;
 * once it goes down again the edit is committed.
 */
fun resetEditor(
    imePx: Int,
    editingId: MutableState<Long?>,
    editorMenuOpen: MutableState<Boolean>,
    shapes: SnapshotStateList<DrawShape>,
    shapesBeforeEdit: MutableState<List<DrawShape>>,
    isNewLabel: MutableState<Boolean>,
    history: SnapshotStateList<List<DrawShape>>,
    activeLabelId: MutableState<Long?>,
) {
    // A positive imePx means the keyboard takes space. The flag is set only while a label is being
    // edited. Without an editing id, both branches do nothing.
    if (imePx > 0) {
        if (editingId.value != null) editorMenuOpen.value = true
    } else if (editorMenuOpen.value && editingId.value != null) {
        commitSelection(shapes, editingId, shapesBeforeEdit, isNewLabel, history, activeLabelId, editorMenuOpen)
    }
}

/**
 * The loop never ends by itself. It stops only when its coroutine is cancelled, which happens
 * inside delay. The caret starts visible, then toggles every 500 ms.
 */
suspend fun blinkCursor(cursorVisible: MutableState<Boolean>) {
    cursorVisible.value = true
    while (true) {
        delay(500)
        cursorVisible.value = !cursorVisible.value
    }
}

/** Caret point of [index]: its x on the line, y the line's centre (where the glyphs are centred). */
fun TextLayoutInfo.getOffsetForIndex(index: Int): Offset {
    // An out-of-range index is clamped, so -1 becomes 0 and any index past the end becomes the
    // text length.
    val i = index.coerceIn(0, layout.text.length)
    return Offset(left + layout.getPrimaryHorizontal(i), top + layout.getLineForOffset(i) * lineHeight)
}

/**
 * Stores the full field value, including selection, then copies only its plain text into the label
 * with [id]. No history entry is pushed here.
 */
fun updateLabelText(
    id: Long,
    value: TextFieldValue,
    textFieldValue: MutableState<TextFieldValue>,
    shapes: SnapshotStateList<DrawShape>,
) {
    textFieldValue.value = value
    replaceLabel(shapes, id) { it.copy(text = value.text) }
}

fun undoLast(
    history: SnapshotStateList<List<DrawShape>>,
    shapes: SnapshotStateList<DrawShape>,
    editingId: MutableState<Long?>,
    activeLabelId: MutableState<Long?>,
) {
    // With an empty history, undo does nothing.
    val previous = history.removeLastOrNull() ?: return
    // Both label ids are cleared before the restore, because the restored list need not contain
    // the label they point to.
    editingId.value = null
    activeLabelId.value = null
    // The list is refilled in place, so the same SnapshotStateList that the canvas observes
    // changes.
    shapes.clear()
    shapes.addAll(previous)
}

fun clearMarks(
    shapes: SnapshotStateList<DrawShape>,
    editingId: MutableState<Long?>,
    shapesBeforeEdit: MutableState<List<DrawShape>>,
    isNewLabel: MutableState<Boolean>,
    history: SnapshotStateList<List<DrawShape>>,
    activeLabelId: MutableState<Long?>,
    editorMenuOpen: MutableState<Boolean>,
) {
    // The commit runs first, so the snapshot below already holds the committed label.
    commitSelection(shapes, editingId, shapesBeforeEdit, isNewLabel, history, activeLabelId, editorMenuOpen)
    // The full mark list is pushed before it is emptied, so undo brings every cleared mark back.
    pushHistory(history, shapes.toList())
    shapes.clear()
}

/** Save: the open edit is committed, the visible marks are burnt into a copy on IO, then handed to onSave. */
fun exportMarkedPhoto(
    bitmap: Bitmap?,
    scope: CoroutineScope,
    shapes: SnapshotStateList<DrawShape>,
    editingId: MutableState<Long?>,
    shapesBeforeEdit: MutableState<List<DrawShape>>,
    isNewLabel: MutableState<Boolean>,
    history: SnapshotStateList<List<DrawShape>>,
    activeLabelId: MutableState<Long?>,
    editorMenuOpen: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    onSave: (File) -> Unit,
    context: Context,
) {
    // Without a bitmap, nothing happens, not even the commit.
    if (bitmap == null) return
    commitSelection(shapes, editingId, shapesBeforeEdit, isNewLabel, history, activeLabelId, editorMenuOpen)
    isSaving.value = true
    // The marks are taken before the launch. Edits made while saving do not reach the exported
    // file.
    val marks = withoutEmptyLabels(shapes)
    scope.launch {
        // runCatching also catches cancellation. So isSaving is still reset afterwards, and the
        // check below keeps a cancelled save from showing the failure toast.
        val result = runCatching { withContext(Dispatchers.IO) { exportMarkedPhoto(context, bitmap, marks) } }
        val file = result.getOrNull()
        isSaving.value = false
        if (file != null) onSave(file)
        val error = result.exceptionOrNull()
        if (error != null && error !is CancellationException) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * The photo's gestures: with the text tool, DragGestureHandler (add, select, move, resize, pinch,
 * delete labels); with the others, a press commits an open label (TapSelectionAction) and a drag
 * draws the shape in [drawing] until the finger lifts, when it joins the marks.
 */
suspend fun PointerInputScope.handleMarkupGestures(
    tool: MutableState<MarkTool>,
    canvasRect: Rect?,
    shapes: SnapshotStateList<DrawShape>,
    editingId: MutableState<Long?>,
    activeLabelId: MutableState<Long?>,
    padX: Float,
    padY: Float,
    shapesBeforeEdit: MutableState<List<DrawShape>>,
    isNewLabel: MutableState<Boolean>,
    history: SnapshotStateList<List<DrawShape>>,
    editorMenuOpen: MutableState<Boolean>,
    textFieldValue: MutableState<TextFieldValue>,
    nextId: MutableState<Long>,
    color: MutableState<Color>,
    textFontSize: MutableState<Float>,
    thick: MutableState<Boolean>,
    drawing: MutableState<DrawShape?>,
) {
    // tool is checked here only once, when the function is called. Switching between the text tool
    // and a drawing tool takes effect only when this function runs again. Inside the drawing
    // branch, tool.value is read on every move, so circle, arrow and pen can change within a
    // session.
    if (tool.value == MarkTool.Text) {
        val handler = DragGestureHandler(
            canvasRect, shapes, editingId, activeLabelId, padX, padY, shapesBeforeEdit, isNewLabel,
            history, editorMenuOpen, textFieldValue, nextId, color, textFontSize,
        )
        awaitEachGesture { with(handler) { this@awaitEachGesture.invoke() } }
        return
    }
    val tap = TapSelectionAction(editingId, shapes, shapesBeforeEdit, isNewLabel, history, activeLabelId, editorMenuOpen)
    // The tap handler and the drag loop run side by side on the same pointer events.
    // coroutineScope keeps this function suspended while either is running.
    coroutineScope {
        launch { awaitEachGesture { with(tap) { this@awaitEachGesture.invoke() } } }
        awaitEachGesture {
            val down = awaitFirstDown()
            // If the down position gives no normalized point, the gesture is dropped.
            val start = toNormalizedOffset(canvasRect, down.position) ?: return@awaitEachGesture
            val points = mutableListOf(start)
            drag(down.id) { change ->
                val point = toNormalizedOffset(canvasRect, change.position) ?: return@drag
                points += point
                // Circle and arrow use only the start point and the latest point. The pen uses a
                // copy of every point so far, so the preview state holds a fixed list.
                drawing.value = when (tool.value) {
                    MarkTool.Circle -> EllipseShape(start, point, color.value, thick.value)
                    MarkTool.Arrow -> ArrowShape(start, point, color.value, thick.value)
                    else -> FreehandShape(points.toList(), color.value, thick.value)
                }
                change.consume()
            }
            // A press that never moved leaves drawing null, so no shape is added.
            val shape = drawing.value ?: return@awaitEachGesture
            drawing.value = null
            // The snapshot is taken before the add, so one undo removes exactly this shape.
            pushHistory(history, shapes.toList())
            shapes.add(shape)
        }
    }
}

/** Buttons of the discard question (ZhuDialogs.discardConfirmDialog holds its title and body). */
@Composable
fun DiscardConfirmContent(onDismiss: () -> Unit, showConfirm: MutableState<Boolean>) {
    ZhuDialogs.dialogButton("继续标注", ZhuDialogs.bodyColor) { showConfirm.value = false }
    // Only this button calls onDismiss. The other button just closes the question.
    ZhuDialogs.dialogButton("放弃", ColorRed) {
        showConfirm.value = false
        onDismiss()
    }
}
