package app.drawing

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.PanoramaFishEye
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The editor body PhotoMarkupDialog shows: top bar (cancel, title, save as a new photo), the photo
 * with its marks, the tool bar and palette, and the hidden field that types into the label being
 * edited. All state is the dialog's.
 */
@Composable
fun PhotoMarkupContent(
    editingId: MutableState<Long?>, editorMenuOpen: MutableState<Boolean>, shapes: SnapshotStateList<DrawShape>,
    shapesBeforeEdit: MutableState<List<DrawShape>>, isNewLabel: MutableState<Boolean>, history: SnapshotStateList<List<DrawShape>>,
    activeLabelId: MutableState<Long?>, textFieldValue: MutableState<TextFieldValue>, canvasRect: Rect?,
    onDismiss: () -> Unit, bitmap: Bitmap?, scope: CoroutineScope, context: Context,
    onSave: (File) -> Unit, isSaving: MutableState<Boolean>, showDiscardDialog: MutableState<Boolean>,
    canvasSize: MutableState<IntSize>, tool: MutableState<MarkTool>, color: MutableState<Color>, thick: MutableState<Boolean>,
    nextId: MutableState<Long>, textFontSize: MutableState<Float>, lastCreatedId: MutableState<Long?>,
    isLoading: MutableState<Boolean>, caption: String,
) {
    val commit = { commitSelection(shapes, editingId, shapesBeforeEdit, isNewLabel, history, activeLabelId, editorMenuOpen) }
    val (barTop, barBottom) = rememberMarkupSystemBars()
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Column(Modifier.fillMaxSize().padding(top = barTop, bottom = barBottom)) {
            Row(Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "取消",
                    Modifier.clickable(enabled = !isSaving.value) {
                        onDoneClick(onDismiss, isSaving, editingId, shapes, shapesBeforeEdit, isNewLabel, history, activeLabelId, editorMenuOpen, showDiscardDialog)
                    }.padding(horizontal = 10.dp, vertical = 8.dp),
                    color = Color.White, fontSize = 15.sp,
                )
                Text("标注照片", Modifier.weight(1f), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                // Saving needs a loaded photo and at least one visible mark.
                val saveEnabled = visibleLabels(shapes).isNotEmpty() && bitmap != null && !isSaving.value
                Box(
                    Modifier.clip(RoundedCornerShape(16.dp))
                        .background(if (saveEnabled || isSaving.value) ColorAmber else Color.White.copy(alpha = 0.18f))
                        .clickable(enabled = saveEnabled) {
                            commit()
                            isSaving.value = true
                            val marks = withoutEmptyLabels(shapes)
                            scope.launch {
                                val file = runCatching { withContext(Dispatchers.IO) { exportMarkedPhoto(context, bitmap!!, marks) } }.getOrNull()
                                isSaving.value = false
                                if (file != null) onSave(file)
                            }
                        }.padding(horizontal = 14.dp, vertical = 7.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("保存为新照片", Modifier.alpha(if (isSaving.value) 0f else 1f), color = if (saveEnabled) Color(0xFF1A1200) else Color.White.copy(alpha = 0.5f), fontSize = 14.sp)
                    if (isSaving.value) CircularProgressIndicator(Modifier.size(16.dp), color = Color(0xFF1A1200), strokeWidth = 2.dp)
                }
            }
            Box(
                Modifier.weight(1f).fillMaxWidth()
                    .onSizeChanged { canvasSize.value = it }
                    .pointerInput(tool.value, color.value, thick.value, canvasRect) {
                        awaitEachGesture {
                            val down = awaitFirstDown()
                            val start = toNormalizedOffset(canvasRect, down.position) ?: return@awaitEachGesture
                            if (tool.value == MarkTool.Text) {
                                // A tap on a label edits it; anywhere else starts a new one.
                                commit()
                                val previous = shapes.toList()
                                val hit = shapes.filterIsInstance<TextLabel>().lastOrNull { label ->
                                    labelBounds(label, canvasRect!!, 8f, 8f).contains(down.position.x, down.position.y)
                                }
                                val id = hit?.id ?: nextId.value.also { created ->
                                    nextId.value = created + 1
                                    shapes.add(TextLabel(created, "", start, textFontSize.value, color.value))
                                }
                                lastCreatedId.value = id
                                resetEditor(editingId, activeLabelId, isNewLabel, shapesBeforeEdit, editorMenuOpen, shapes, textFieldValue, id, hit == null, previous)
                                return@awaitEachGesture
                            }
                            val previous = shapes.toList()
                            val points = mutableListOf(start)
                            var index = -1
                            drag(down.id) { change ->
                                val point = toNormalizedOffset(canvasRect, change.position) ?: return@drag
                                points += point
                                val shape = when (tool.value) {
                                    MarkTool.Circle -> EllipseShape(start, point, color.value, thick.value)
                                    MarkTool.Arrow -> ArrowShape(start, point, color.value, thick.value)
                                    else -> FreehandShape(points.toList(), color.value, thick.value)
                                }
                                if (index < 0) { shapes.add(shape); index = shapes.lastIndex } else shapes[index] = shape
                                change.consume()
                            }
                            if (index >= 0) pushHistory(history, previous)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                if (bitmap != null) {
                    Image(bitmap.asImageBitmap(), "要标注的照片", Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                    Canvas(Modifier.fillMaxSize()) {
                        val rect = canvasRect ?: return@Canvas
                        drawMarks(drawContext.canvas.nativeCanvas, shapes, rect.width, rect.height, rect.left, rect.top, editingId.value)
                    }
                } else if (isLoading.value) {
                    CircularProgressIndicator(color = ColorAmber)
                } else {
                    Text("照片加载失败，请返回重试", color = Color.White, fontSize = 14.sp)
                }
            }
            Column(Modifier.fillMaxWidth().background(Color(0xFF141414)).padding(horizontal = 12.dp, vertical = 10.dp)) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    MarkTool.entries.forEach { entry ->
                        val icon = when (entry) {
                            MarkTool.Circle -> Icons.Filled.PanoramaFishEye
                            MarkTool.Arrow -> Icons.AutoMirrored.Filled.ArrowForward
                            MarkTool.Draw -> Icons.Filled.Brush
                            MarkTool.Text -> Icons.Filled.TextFields
                        }
                        MarkToolButton(icon, entry.label, tool.value == entry, onClick = { commit(); tool.value = entry })
                    }
                    MarkToolButton(Icons.AutoMirrored.Filled.Undo, "撤销", false, history.isNotEmpty()) {
                        commit()
                        history.removeLastOrNull()?.let { shapes.clear(); shapes.addAll(it) }
                    }
                    MarkToolButton(Icons.Filled.DeleteSweep, "清空", false, shapes.isNotEmpty()) {
                        commit()
                        pushHistory(history, shapes.toList())
                        shapes.clear()
                    }
                }
                Spacer(Modifier.height(10.dp))
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    listOf(ColorRed, ColorYellow, ColorWhite).forEach { c ->
                        MarkColorCircle(c, color.value == c, 28.dp, Modifier.padding(end = 12.dp)) {
                            updateColor(shapes, color, editingId, lastCreatedId, tool, history, c)
                        }
                    }
                    Spacer(Modifier.weight(1f))
                    if (tool.value == MarkTool.Text) {
                        sizeOptions.forEach { (label, size) ->
                            MarkCapsule(label, textFontSize.value == size, Modifier.padding(start = 8.dp)) {
                                updateSize(shapes, textFontSize, editingId, lastCreatedId, history, size)
                            }
                        }
                    } else {
                        listOf(false to "细", true to "粗").forEach { (bold, label) ->
                            MarkCapsule(label, thick.value == bold, Modifier.padding(start = 8.dp)) { thick.value = bold }
                        }
                    }
                }
                Spacer(Modifier.height(6.dp))
                val hint = when (tool.value) {
                    MarkTool.Draw -> "按住拖动画线"
                    MarkTool.Text -> "点照片加文字，点字修改"
                    else -> "按住拖动画出" + tool.value.label
                }
                Text("$hint；$caption", color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp, maxLines = 2, minLines = 2)
            }
        }
        val id = editingId.value
        if (id != null && findLabelById(shapes, id) != null) {
            Row(
                Modifier.align(Alignment.BottomCenter).padding(bottom = barBottom).fillMaxWidth().height(48.dp)
                    .background(Color(0xE6141414)).padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(Modifier.weight(1f))
                Text("完成", Modifier.clickable { commit() }.padding(12.dp), color = ColorAmber, fontSize = 15.sp)
            }
            // The field is invisible; the label on the canvas shows what is typed.
            val focusRequester = remember(id) { FocusRequester() }
            LaunchedEffect(id) { runCatching { focusRequester.requestFocus() } }
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = { value ->
                    textFieldValue.value = value
                    replaceLabel(shapes, id) { it.copy(text = value.text) }
                },
                modifier = Modifier.align(Alignment.TopStart).size(1.dp).alpha(0f).focusRequester(focusRequester),
            )
        }
    }
    if (showDiscardDialog.value) {
        AlertDialog(
            onDismissRequest = { showDiscardDialog.value = false },
            title = { Text("放弃本次标注？") },
            confirmButton = { TextButton(onClick = { showDiscardDialog.value = false; onDismiss() }) { Text("放弃") } },
            dismissButton = { TextButton(onClick = { showDiscardDialog.value = false }) { Text("继续标注") } },
        )
    }
}
