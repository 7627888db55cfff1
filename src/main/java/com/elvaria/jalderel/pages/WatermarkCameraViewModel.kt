/*
 * Holds the watermark camera's UI state in a StateFlow and mirrors position, sizes and zoom into a
 * MarkGesture, so gesture handlers can read current values without going through the flow. Drags,
 * home resets, size reports and rotation changes all pass through clampNorm, which keeps the
 * card's top-left corner inside the preview. Style edits go through edit, which writes the new
 * state and then passes a WatermarkStyle to the caller's callback. A shot runs armShutter, then
 * setCapturing and onPhoto, and a 20 second job clears the waiting flag if no result arrives.
 * watchOrientation polls the device and applies a new rotation only after the reading settles.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

class WatermarkCameraViewModel(
    private val nav: ZhujNav,
) : ViewModel() {

    private val _state = MutableStateFlow(WatermarkCameraUiState())
    val state: StateFlow<WatermarkCameraUiState> = _state.asStateFlow()
    /**
     * Every setter that moves the card or changes zoom or sizes writes both this and _state, so
     * the two copies stay in step; prepareGesture copies the state values back into it.
     */
    val gesture = MarkGesture()

    /**
     * Changed only by setCapturing; while true, armShutter refuses and the timeout job leaves the
     * waiting flag alone.
     */
    private var capturing = false
    /**
     * Last project id applied by syncProject; null until the first sync.
     */
    private var syncedId: String? = null
    /** 方向变化后用它给 Jalderel 补画一帧 */
    private var frameClock: MonotonicFrameClock? = null
    private var orientJob: Job? = null
    private var waitJob: Job? = null
    /** 双指缩放累计的未取整倍数 */
    private var pinchRaw = 1f

    private inline fun update(transform: (WatermarkCameraUiState) -> WatermarkCameraUiState) {
        _state.value = transform(_state.value)
    }

    /**
     * A null argument is ignored, so a clock attached earlier is kept.
     */
    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) {
            this.frameClock = frameClock
        }
    }

    /**
     * Clamps only to 0..1 and does not check against the card size, unlike dragBy and resetHome.
     */
    fun applyPosition(nx: Float, ny: Float) {
        val cx = nx.coerceIn(0f, 1f)
        val cy = ny.coerceIn(0f, 1f)
        gesture.normX = cx
        gesture.normY = cy
        update { it.copy(normX = cx, normY = cy) }
    }

    /** 双指缩放时实时更新 scale，不回传样式。 */
    fun onScaleLive(scale: Float) {
        // Scale stays between 0.6 and 1.2; changes under 0.0005 return early so no new state is
        // emitted.
        val scale2 = scale.coerceIn(0.6f, 1.2f)
        if (abs(_state.value.scale - scale2) < 0.0005f) return
        update { it.copy(scale = scale2) }
    }

    fun prepareGesture() {
        val cur = _state.value
        gesture.normX = cur.normX
        gesture.normY = cur.normY
        // The floor of 1 keeps the divisions in dragBy and clampNorm off zero before any size has
        // been measured.
        gesture.previewW = cur.previewW.toFloat().coerceAtLeast(1f)
        gesture.previewH = cur.previewH.toFloat().coerceAtLeast(1f)
        gesture.cardW = cur.cardW.toFloat().coerceAtLeast(1f)
        gesture.cardH = cur.cardH.toFloat().coerceAtLeast(1f)
        gesture.zoom = cur.zoom
    }

    /** 当前水印旋转角（度），拖拽时用它把手指位移换算回预览坐标。 */
    fun currentRotation(): Float = _state.value.rotation

    /**
     * 每 100ms 轮询设备朝向；朝向稳定 500ms 且距上次刷新超过 1500ms 后才更新 rotation 并补画一帧。
     */
    fun watchOrientation() {
        orientJob?.cancel()
        orientJob = viewModelScope.launch {
            var lastReported = _state.value.rotation
            var lastChangedAt = 0L
            var lastRepaintAt = 0L
            while (isActive) {
                delay(100)
                // A reading that does not parse as a number skips this tick.
                val deg = nav.native().deviceOrientation().toFloatOrNull() ?: continue
                val now = zhujNowMillis()
                when {
                    // Any new reading restarts the 500 ms settle window measured from
                    // lastChangedAt.
                    deg != lastReported -> {
                        lastReported = deg
                        lastChangedAt = now
                    }

                    // The reading is unchanged since the last tick but still differs from the
                    // applied rotation, so it may be applied once both time gaps are met.
                    deg != _state.value.rotation -> {
                        if (now - lastChangedAt >= 500 && now - lastRepaintAt >= 1500) {
                            setRotation(deg)
                            paintJalderelFrameOn(frameClock)
                            lastRepaintAt = now
                        }
                    }
                }
            }
        }
    }

    fun dragBy(dxPx: Float, dyPx: Float, rotation: Float = 0f) {
        // 按旋转角把屏幕位移换算回预览坐标
        val rad = rotation * PI / 180.0
        val c = cos(rad).toFloat()
        val s = sin(rad).toFloat()
        // Rotates the screen delta into preview axes; at rotation 90, c=0 and s=1, so dx=10 and
        // dy=0 leave normX unchanged and add 10/previewH to normY.
        val (nx, ny) = clampNorm(
            gesture.normX + (dxPx * c - dyPx * s) / gesture.previewW,
            gesture.normY + (c * dyPx + s * dxPx) / gesture.previewH,
            gesture,
            rotation,
        )
        gesture.normX = nx
        gesture.normY = ny
        update { it.copy(normX = nx, normY = ny) }
    }

    fun resetHome() {
        // Home is 0.04, 0.06 in normalized units, pulled back if the card would overflow at the
        // current rotation.
        val (nx, ny) = clampNorm(0.04f, 0.06f, gesture, _state.value.rotation)
        gesture.normX = nx
        gesture.normY = ny
        update { it.copy(normX = nx, normY = ny) }
    }

    fun pinch(multiplier: Float) {
        // Multipliers within 1% of 1 are ignored.
        if (abs(multiplier - 1f) < 0.01f) return
        // While zoom still equals pinchRaw rounded to 0.1, the unrounded value carries on, so
        // small steps add up. With pinchRaw 1.04, zoom 1.0 and multiplier 1.03, this gives 1.0712,
        // which shows as 1.1; starting from 1.0 instead would give 1.03, which rounds back to 1.0
        // every time. Once zoom was set elsewhere, it becomes the new base.
        val base = if (abs(round(pinchRaw * 10f) / 10f - gesture.zoom) < 0.001f) pinchRaw else gesture.zoom
        pinchRaw = (base * multiplier).coerceIn(1f, 10f)
        setZoom(pinchRaw)
    }

    fun toggleFlash() = update { it.copy(flashOn = !it.flashOn) }
    fun toggleFacing() {
        // Zoom goes back to 1 in both the gesture and the state when the camera flips.
        gesture.zoom = 1f
        update { it.copy(facingFront = !it.facingFront, zoom = 1f) }
    }
    fun facingFront(): Boolean = _state.value.facingFront
    fun openProjects() = update { it.copy(showProjects = true) }
    fun closeProjects() = update { it.copy(showProjects = false) }
    fun openStyle() = update { it.copy(showStyle = true) }
    fun closeStyle() = update { it.copy(showStyle = false) }
    fun onCameraError(desc: String) {
        // Cancelling the timeout keeps it from later replacing this error with its own message.
        waitJob?.cancel()
        update {
            it.copy(
                waiting = false,
                shotError = desc.ifBlank { "相机打开失败" },
            )
        }
    }

    fun onCameraDenied() {
        waitJob?.cancel()
        update { it.copy(waiting = false, shotError = "没有相机权限") }
    }

    fun onPreviewSize(width: Int, height: Int) {
        gesture.previewW = width.toFloat().coerceAtLeast(1f)
        gesture.previewH = height.toFloat().coerceAtLeast(1f)
        // The state keeps the raw integers, while the gesture keeps float copies floored at 1.
        update { it.copy(previewW = width, previewH = height) }
        reclampNorm()
    }

    /** 水印卡片实测尺寸，更新后重新钳制位置。 */
    fun onCardSize(width: Int, height: Int) {
        gesture.cardW = width.toFloat().coerceAtLeast(1f)
        gesture.cardH = height.toFloat().coerceAtLeast(1f)
        update { it.copy(cardW = width, cardH = height) }
        reclampNorm()
    }

    /** 尺寸或旋转变化后把位置重新钳制到可见范围内 */
    private fun reclampNorm() {
        val (nx, ny) = clampNorm(gesture.normX, gesture.normY, gesture, _state.value.rotation)
        // An unchanged position returns early, so no state is emitted.
        if (nx == gesture.normX && ny == gesture.normY) return
        gesture.normX = nx
        gesture.normY = ny
        update { it.copy(normX = nx, normY = ny) }
    }

    fun onCameraReady() = update { it.copy(ready = true, shotError = "") }

    /** 缩放按 0.1 取整并限制在 1~10 倍。 */
    fun setZoom(value: Float) {
        // Rounds to one decimal before clamping; 2.37 becomes round(23.7)/10 = 2.4.
        val quantized = round(value * 10f) / 10f
        val next = quantized.coerceIn(1f, 10f)
        // Returns only when both copies already match, so a gesture zoom that differs from the
        // state zoom is written again.
        if (abs(gesture.zoom - next) < 0.001f && abs(_state.value.zoom - next) < 0.001f) return
        gesture.zoom = next
        update { it.copy(zoom = next) }
    }

    /** 把当前样式回传给调用方 */
    fun syncScaleToStyle(onStyle: (WatermarkStyle) -> Unit) {
        val cur = _state.value
        // Arguments are passed in the order scale, alpha, bgMode, logoOn, logoPoints, the same
        // order edit names them.
        onStyle(WatermarkStyle(cur.scale, cur.alpha, cur.bgMode, cur.logoOn, cur.logoPoints))
    }

    /**
     * Unlike onScaleLive, the value is stored without clamping.
     */
    fun onScale(next: Float, onStyle: (WatermarkStyle) -> Unit) = edit(onStyle) {
        it.copy(scale = next)
    }


    fun onAlpha(next: Float, onStyle: (WatermarkStyle) -> Unit) = edit(onStyle) {
        it.copy(alpha = next)
    }

    fun onBg(next: Int, onStyle: (WatermarkStyle) -> Unit) = edit(onStyle) {
        it.copy(bgMode = next)
    }

    fun onLogoPoints(next: Int, onStyle: (WatermarkStyle) -> Unit) = edit(onStyle) {
        it.copy(logoPoints = next)
    }


    fun onLogoOn(next: Boolean, onStyle: (WatermarkStyle) -> Unit) {
        edit(onStyle) { it.copy(logoOn = next) }
    }

    fun enableLogo(onStyle: (WatermarkStyle) -> Unit) {
        edit(onStyle) { it.copy(logoOn = true) }
    }

    fun armShutter(projectId: String, canCapture: Boolean): Boolean {
        val current = _state.value
        // A pending or running capture rejects a second press without changing any state.
        if (current.waiting || capturing) return false
        if (projectId.isBlank()) {
            // A blank project id opens the project list instead of arming the shutter.
            _state.value = current.copy(showProjects = true, shotError = "请先选择项目")
            return false
        }
        if (!current.ready || !canCapture) {
            _state.value = current.copy(shotError = "相机还没准备好")
            return false
        }
        _state.value = current.copy(waiting = true, shotError = "")
        // Any earlier timeout is cancelled before a new 20 second one starts.
        waitJob?.cancel()
        // 20 秒内没有拍照结果就结束等待并提示
        waitJob = viewModelScope.launch {
            delay(20_000)
            val cur = _state.value
            // If a capture is still running at 20 seconds, the waiting flag is left as it is.
            if (cur.waiting && !capturing) {
                _state.value = cur.copy(waiting = false, shotError = "拍照没有返回")
            }
        }
        return true
    }

    /** 拍照结束时取消超时并清除等待态。 */
    fun setCapturing(capturing: Boolean) {
        val wasCapturing = this.capturing
        this.capturing = capturing
        // Only the change from capturing to not capturing ends the wait; setting true, or false
        // twice in a row, does nothing more.
        if (wasCapturing && !capturing) {
            waitJob?.cancel()
            if (_state.value.waiting) {
                update { it.copy(waiting = false) }
            }
        }
    }

    /** 拍照返回后按当前水印状态生成标记；路径为空时提示失败并返回 null */
    fun onPhoto(path: String, quality: Float): WatermarkMark? {
        waitJob?.cancel()
        val current = _state.value
        if (path.isBlank()) {
            _state.value = current.copy(waiting = false, shotError = "拍照失败")
            return null
        }
        _state.value = current.copy(waiting = false, shotError = "")
        val pw = current.previewW.toFloat()
        val ph = current.previewH.toFloat()
        // Logo points are zeroed when the logo is off. The pixel position is the normalized
        // position times the preview size, so normX 0.04 with previewW 1000 gives 40.
        val currentMark = WatermarkMark(
            current.normX,
            current.normY,
            current.scale,
            current.alpha,
            current.bgMode,
            current.logoOn,
            if (current.logoOn) current.logoPoints else 0,
            pw,
            ph,
            current.cardW.toFloat(),
            current.cardH.toFloat(),
            current.normX * pw,
            current.normY * ph,
            quality,
            current.rotation,
        )
        return currentMark
    }

    private fun edit(
        onStyle: (WatermarkStyle) -> Unit,
        transform: (WatermarkCameraUiState) -> WatermarkCameraUiState,
    ) {
        // The callback gets the style of the state just written, not the old one.
        val next = transform(_state.value)
        _state.value = next
        onStyle(
            WatermarkStyle(
                scale = next.scale,
                alpha = next.alpha,
                bgMode = next.bgMode,
                logoOn = next.logoOn,
                logoPoints = next.logoPoints,
            )
        )
    }

    /** 按项目同步一次位置和样式，同一项目不重复同步。 */
    fun syncProject(id: String, style: WatermarkStyle, nx: Float = 0.04f, ny: Float = 0.06f) {
        // A repeated call with the same id returns at once, leaving position and style as they
        // are.
        if (syncedId == id) return
        syncedId = id
        // Clamped only to 0..1; the card size is not checked here.
        val x = nx.coerceIn(0f, 1f)
        val y = ny.coerceIn(0f, 1f)
        gesture.normX = x
        gesture.normY = y
        update {
            it.copy(
                normX = x,
                normY = y,
                scale = style.scale,
                alpha = style.alpha,
                bgMode = style.bgMode,
                logoOn = style.logoOn,
                logoPoints = style.logoPoints,
            )
        }
    }

    fun clearShotError() = update { it.copy(shotError = "") }

    /** 更新水印旋转角并重新钳制位置 */
    fun setRotation(degrees: Float) {
        // The same angle returns early, so no state is emitted and no reclamp runs.
        if (_state.value.rotation == degrees) return
        update { it.copy(rotation = degrees) }
        reclampNorm()
    }
}

/**
 * 把水印卡片的归一化位置（左上角）钳制在预览内：卡片按旋转角取外接尺寸，转 90/270 度时宽高互换；
 * 卡片比预览大时贴住左上角。
 */
internal fun clampNorm(nx: Float, ny: Float, gesture: MarkGesture, rotation: Float): Pair<Float, Float> {
    // Rounds to the nearest quarter turn, and floorMod keeps negative angles right: -90 gives
    // round(-1) = -1, floorMod(-1, 2) = 1, so width and height are swapped. 45 degrees rounds up
    // to 1 and is also treated as a quarter turn.
    val quarter = Math.floorMod(Math.round(rotation / 90f), 2) == 1
    val w = if (quarter) gesture.cardH else gesture.cardW
    val h = if (quarter) gesture.cardW else gesture.cardH
    // With previewW 1000 and a card 200 wide, maxX = 0.8; a card wider than the preview gives a
    // negative value, raised to 0.
    val maxX = ((gesture.previewW - w) / gesture.previewW).coerceAtLeast(0f)
    val maxY = ((gesture.previewH - h) / gesture.previewH).coerceAtLeast(0f)
    return nx.coerceIn(0f, maxX) to ny.coerceIn(0f, maxY)
}
