/*
 * Builds a full-screen photo markup editor: a top bar with cancel and save, an image area with a
 * drawing overlay, a bottom toolbar for tools, colours and sizes, and an edit bar that sits above
 * the keyboard for the selected text label. All editable state lives in the holders passed to the
 * constructor, so when helpers such as commitSelection, updateColor, updateSize and
 * handleMarkupGestures change those holders, Content() recomposes. Keyboard input reaches the
 * selected label through a hidden text field. The image area moves up by a computed pixel offset
 * so that the label being edited stays above the keyboard.
 */
package app.drawing

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.PanoramaFishEye
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import dialogs.ZhuDialogs
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs
import kotlin.math.max

/**
 * The constructor takes most state as MutableState or SnapshotStateList holders so that callers
 * and helpers share the same instances. imageBounds and bitmap are plain values fixed for this
 * instance, so a new photo or new bounds means building a new PhotoMarkupContent.
 */
class PhotoMarkupContent(
    private val selectedId: MutableState<Long?>,
    private val bottomInset: MutableState<Boolean>,
    private val markers: SnapshotStateList<DrawShape>,
    private val selectedText: MutableState<List<DrawShape>>,
    private val editMode: MutableState<Boolean>,
    private val undoStack: SnapshotStateList<List<DrawShape>>,
    private val tool: MutableState<Long?>,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val imageBounds: Rect?,
    private val onSave: () -> Unit,
    private val bitmap: Bitmap?,
    private val imageLoader: CoroutineScope,
    private val context: Context,
    private val onResult: (File) -> Unit,
    private val isSaving: MutableState<Boolean>,
    private val showConfirm: MutableState<Boolean>,
    private val zoomState: MutableState<IntSize>,
    private val selectedTool: MutableState<MarkTool>,
    private val selectedColor: MutableState<Color>,
    private val isBold: MutableState<Boolean>,
    private val textSize: MutableState<Long>,
    private val brushWidth: MutableState<Float>,
    private val loadFailed: MutableState<DrawShape?>,
    private val isLoading: MutableState<Boolean>
) {
    /**
     * Each recomposition reads the state holders again. The effects below restart only when their
     * keys change, not on every recomposition.
     */
    @Composable
    fun Content() {
        val view = LocalView.current
        DisposableEffect(view) {
            onDispose { }
        }
        // Both values are Dp. They pad the column away from the system bars, and barTop is also
        // part of the top-bar height used in the scroll calculation.
        val (barTop, barBottom) = rememberMarkupSystemBars()
        val density = LocalDensity.current
        // Keyboard height in pixels. It is 0 when the keyboard is hidden, which is what
        // isKeyboardVisible and the auto-scroll condition test.
        val imePx = WindowInsets.ime.getBottom(density)
        val imeDp = with(density) { imePx.toDp() }
        val isKeyboardVisible = imePx > 0

        // 键盘弹出或收起、选中标签变化时同步编辑状态
        LaunchedEffect(isKeyboardVisible, selectedId.value) {
            // Keyed on visibility and selection, so it runs again whenever the keyboard opens or
            // closes or a different label is selected, not whenever the keyboard height changes.
            resetEditor(imePx, selectedId, bottomInset, markers, selectedText, editMode, undoStack, tool)
        }

        // 光标显隐；选中标签或输入内容变化时重新开始
        val cursorVisible = remember { mutableStateOf(true) }
        LaunchedEffect(selectedId.value, textFieldValue.value) {
            // cursorVisible is passed to SelectionDrawer below, so each change made by the blink
            // loop redraws the overlay.
            blinkCursor(cursorVisible)
        }
        // 根布局高度
        val menuH = remember { mutableStateOf(0) }
        // canvasRootY：画布在根坐标中的 Y
        val canvasRootY = remember { mutableStateOf(0.0f) }
        // These pixel paddings also go to handleMarkupGestures and SelectionDrawer, so label hit
        // areas, drawn frames and the scroll maths all use the same box size.
        val padTop = with(density) { 8.dp.toPx() }
        val padPx = with(density) { 4.dp.toPx() }

        // autoScrollNeeded：仅键盘弹出且有选中标签时，返回所需偏移（px）将标签顶到键盘上方；否则 0
        val sel = findLabelById(markers, selectedId.value)
        // menuH is 0 until the root Box is first measured, so no scroll happens before layout.
        // imeTopInCanvas is the top of the 48dp edit bar, measured from the top of the root box.
        // For example, with menuH 2000, imePx 800 and density 3 it is 2000 - 800 - 144 = 1056.
        val autoScrollNeeded = if (sel != null && imageBounds != null && imePx > 0 && menuH.value != 0) {
            val margin = with(density) { 8.dp.toPx() }
            val imeTopInCanvas = menuH.value - imePx - with(density) { 48.dp.toPx() }
            val topBarPx = with(density) { (52.dp + barTop).toPx() }
            val lb = labelBounds(sel, imageBounds, padTop, padPx)
            var labelBottom = canvasRootY.value + lb.bottom
            // This applies when the label is taller than the space between the top bar and the
            // edit bar, so its bottom edge could never fit. In that case only the line holding the
            // cursor is kept visible.
            if (lb.height() > imeTopInCanvas - margin - topBarPx) {
                // 超大标签：以光标所在行为准
                val layout2 = layoutLabelText(sel.text, sel.size, sel.position, imageBounds.width, imageBounds.height, imageBounds.left, imageBounds.top)
                // The cursor's y in the laid-out label text is moved into root coordinates by
                // adding canvasRootY. Half a line height plus padPx then gives the bottom of that
                // line.
                val cY = layout2.getOffsetForIndex(textFieldValue.value.selection.end).y + canvasRootY.value
                labelBottom = layout2.lineHeight / 2.0f + cY + padPx
            }
            // Clamped at 0 so the image only moves up. For example, a label bottom at 1200 with a
            // 24px margin and imeTopInCanvas 1056 gives an offset of 168px.
            max(0.0f, labelBottom + margin - imeTopInCanvas)
        } else {
            0.0f
        }
        // The root height recorded here feeds imeTopInCanvas above, so the edit-bar position is
        // measured against this Box.
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black)
                .onSizeChanged { size: IntSize -> menuH.value = size.height },
        ) {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(top = barTop, bottom = barBottom)) {
                // ── 顶部栏：[取消] [标注照片(居中)] [保存为新照片] ──
                Row(
                    modifier = Modifier.zIndex(1f).background(Color.Black).fillMaxWidth().height(52.dp)
                        .pointerInput(Unit) {
                            // A tap anywhere on the top bar ends text editing, the same as
                            // pressing the finish button.
                            detectTapGestures { commitSelection(markers, selectedId, selectedText, editMode, undoStack, tool, bottomInset) }
                        }
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "取消",
                        modifier = Modifier.clickable(enabled = !isSaving.value) {
                            // The selection is committed first so the emptiness check below sees
                            // the finished edits. With no marks, onSave runs directly. Otherwise
                            // showConfirm opens the dialog at the end of Content().
                            commitSelection(markers, selectedId, selectedText, editMode, undoStack, tool, bottomInset)
                            if (markers.isEmpty()) onSave() else showConfirm.value = true
                        }.padding(horizontal = 10.dp, vertical = 8.dp),
                        color = Color.White,
                        fontSize = 15.sp,
                    )
                    Text(text = "标注照片", modifier = Modifier.weight(1f), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                    // ── 右上角：保存为新照片 ──
                    val hasMarkers = (visibleLabels(markers)).isNotEmpty()
                    // Save needs at least one visible label, a loaded bitmap and no save already
                    // running.
                    val saveEnabled = hasMarkers && bitmap != null && !isSaving.value
                    // Dimmed only when disabled for a reason other than saving, so the button
                    // keeps its amber background while the spinner shows.
                    val saveDimmed = !saveEnabled && !isSaving.value
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(if (saveDimmed) Color.White.copy(alpha = 0.18f) else ColorAmber)
                            .clickable(enabled = saveEnabled) {
                                // The same state holders are passed along, and isSaving drives the
                                // spinner and disables the button while the export runs. The
                                // result file goes to onResult.
                                exportMarkedPhoto(bitmap, imageLoader, markers, selectedId, selectedText, editMode, undoStack, tool, bottomInset, isSaving, onResult, context)
                            }
                            .padding(horizontal = 14.dp, vertical = 7.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "保存为新照片",
                            modifier = Modifier.alpha(if (isSaving.value) 0f else 1f),
                            color = if (saveDimmed) Color.White.copy(alpha = 0.5f) else Color(0xFF1A1200),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        if (isSaving.value) CircularProgressIndicator(Modifier.size(16.dp), color = Color(0xFF1A1200), strokeWidth = 2.dp)
                    }
                }

                // ── 图片区域（键盘弹出时上移，确保选中标签可见，顶部栏不动）──
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth()
                        .onGloballyPositioned { coords -> canvasRootY.value = coords.positionInRoot().y }
                        .onSizeChanged { size: IntSize -> zoomState.value = size }
                        .graphicsLayer { translationY = -autoScrollNeeded }
                        .pointerInput(selectedTool.value, selectedColor.value, isBold.value, imageBounds) {
                            // The pointerInput keys restart this gesture coroutine when the tool,
                            // colour, bold flag or image bounds change. Other values are read
                            // through the shared holders.
                            handleMarkupGestures(
                                selectedTool, imageBounds, markers, selectedId, tool, padTop, padPx,
                                selectedText, editMode, undoStack, bottomInset, textFieldValue, textSize,
                                selectedColor, brushWidth, isBold, loadFailed
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // There are three display states: the photo with its overlay, a failure
                    // message once loading has finished without a bitmap, or a spinner while
                    // loading.
                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "要标注的照片",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                        // 标注叠加层
                        Canvas(modifier = Modifier.fillMaxSize()) {
                            // A drawer is built for this frame and immediately invoked on the
                            // current DrawScope. It reads the same padding values as the gesture
                            // handler so frames line up with hit areas.
                            SelectionDrawer(imageBounds, markers, padTop, padPx, loadFailed, selectedId, selectedTool, tool, cursorVisible, textFieldValue)(this)
                        }
                    } else if (!isLoading.value) {
                        Text(
                            text = "照片加载失败，请返回重试",
                            color = Color.White,
                            fontSize = 14.sp,
                        )
                    } else {
                        CircularProgressIndicator(color = ColorAmber)
                    }
                }

                // ── 底部工具栏（4 个工具，选中高亮） ──
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF141414))
                        .padding(horizontal = 12.dp, vertical = 10.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The when over MarkTool has no else branch, so adding a tool entry
                        // requires an icon here. Switching tools commits any open text edit first.
                        MarkTool.entries.forEach { tl ->
                            val icon = when (tl) {
                                MarkTool.Circle -> Icons.Filled.PanoramaFishEye
                                MarkTool.Arrow -> Icons.AutoMirrored.Filled.ArrowForward
                                MarkTool.Draw -> Icons.Filled.Brush
                                MarkTool.Text -> Icons.Filled.TextFields
                            }
                            MarkToolButton(icon, tl.label, selectedTool.value == tl, onClick = {
                                commitSelection(markers, selectedId, selectedText, editMode, undoStack, tool, bottomInset)
                                selectedTool.value = tl
                            })
                        }
                        // Undo is enabled only while undoStack has entries, and Clear only while
                        // markers has entries.
                        MarkToolButton(Icons.AutoMirrored.Filled.Undo, "撤销", false, undoStack.isNotEmpty()) {
                            undoLast(undoStack, markers, selectedId, tool)
                        }
                        MarkToolButton(Icons.Filled.DeleteSweep, "清空", false, markers.isNotEmpty()) {
                            clearMarks(markers, selectedId, selectedText, editMode, undoStack, tool, bottomInset)
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    // 文字工具下正在编辑的标签（未选中时取最近编辑的一个）
                    val editingLabel = if (selectedTool.value == MarkTool.Text) {
                        // tool.value is used here as a fallback label id, so the bar can still
                        // show the most recently edited label after it is deselected.
                        findLabelById(markers, selectedId.value ?: tool.value)
                    } else {
                        null
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The highlighted swatch follows the label being edited, and falls back to
                        // the default colour for new marks.
                        val currentColor = editingLabel?.color ?: selectedColor.value
                        listOf(ColorRed, ColorYellow, ColorWhite).forEach { c ->
                            MarkColorCircle(c, currentColor == c, 28.dp, Modifier.padding(end = 12.dp)) {
                                updateColor(markers, selectedColor, selectedId, tool, selectedTool, undoStack, c)
                            }
                        }
                        Spacer(Modifier.weight(1f))
                        if (selectedTool.value == MarkTool.Text) {
                            // Sizes are floats, so a match uses a tolerance. A difference of
                            // 0.0004 counts as selected, while 0.001 does not.
                            val currentSize = editingLabel?.size ?: brushWidth.value
                            sizeOptions.forEach { (label, size) ->
                                MarkCapsule(label, abs(currentSize - size) < 0.0005f, Modifier.padding(start = 8.dp)) {
                                    updateSize(markers, brushWidth, selectedId, tool, undoStack, size)
                                }
                            }
                        } else {
                            // Tools other than Text show a thin/thick choice instead of size
                            // options, and it writes only to isBold.
                            listOf(false to "细", true to "粗").forEach { (bold, label) ->
                                MarkCapsule(label, isBold.value == bold, Modifier.padding(start = 8.dp)) {
                                    isBold.value = bold
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(6.dp))
                    // The tool-specific text is chosen first and then the shared suffix about
                    // saving as a new photo is appended. Tools other than Draw and Text build the
                    // text from their own label.
                    val hint = when (selectedTool.value) {
                        MarkTool.Draw -> "按住拖动画线"
                        MarkTool.Text -> "点照片加文字，拖框移动，拖圆点缩放，点字修改"
                        else -> "按住拖动画出" + selectedTool.value.label
                    } + "；保存后作为新的一张加进日志，原图保留"
                    Text(
                        text = hint,
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 11.sp,
                        lineHeight = with(density) { 13.dp.toSp() },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        minLines = 2,
                    )
                }
            }

            // ── 选中标签时贴在键盘上方的编辑栏：字号、颜色、完成 ──
            val editingId = selectedId.value
            val selectedLabel = findLabelById(markers, editingId)
            // Both checks are needed because selectedId can still point to a label that undo or
            // clear has removed.
            if (editingId != null && selectedLabel != null) {
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = imeDp.coerceAtLeast(barBottom))
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(EditBarBackground)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    sizeOptions.forEachIndexed { i, (label, size) ->
                        MarkCapsule(label, abs(selectedLabel.size - size) < 0.0005f, Modifier.padding(start = if (i == 0) 0.dp else 8.dp)) {
                            updateSize(markers, brushWidth, selectedId, tool, undoStack, size)
                        }
                    }
                    Spacer(Modifier.width(16.dp))
                    listOf(ColorRed, ColorYellow, ColorWhite).forEachIndexed { i, c ->
                        MarkColorCircle(c, selectedLabel.color == c, 24.dp, Modifier.padding(start = if (i == 0) 0.dp else 12.dp)) {
                            updateColor(markers, selectedColor, selectedId, tool, selectedTool, undoStack, c)
                        }
                    }
                    Spacer(Modifier.weight(1f))
                    Box(
                        modifier = Modifier
                            .defaultMinSize(44.dp, 44.dp)
                            .clickable { commitSelection(markers, selectedId, selectedText, editMode, undoStack, tool, bottomInset) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "完成", color = ColorAmber, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    }
                }
                // 隐藏的输入框：承接键盘输入并写回选中标签
                val focusRequester = remember(editingId) { FocusRequester() }
                val keyboard = LocalSoftwareKeyboardController.current
                LaunchedEffect(editingId) {
                    focusRequester.requestFocus()
                    keyboard?.show()
                }
                // The field is 1dp, fully transparent, with transparent text and cursor, so the
                // only visible text is the label drawn on the canvas. Every edit is passed to
                // updateLabelText with the id selected when this composition ran.
                BasicTextField(
                    value = textFieldValue.value,
                    onValueChange = { updateLabelText(editingId, it, textFieldValue, markers) },
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .size(1.dp)
                        .alpha(0f)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(color = Color.Transparent, fontSize = 1.sp),
                    cursorBrush = SolidColor(Color.Transparent),
                )
            }
        }
        // The dialog sits outside the root Box. Dismissing it only clears showConfirm, and its
        // content receives onSave together with the same flag.
        if (showConfirm.value) {
            ZhuDialogs.discardConfirmDialog({ showConfirm.value = false }, false) {
                DiscardConfirmContent(onSave, showConfirm)
            }
        }
    }
}
