package com.elvaria.jalderel.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WatermarkPageViewModel(
    private val nav: ZhujNav,
    private val initialProjectId: String,
): ViewModel() {
    private val _state = MutableStateFlow(WatermarkPageUiState())
    internal val state = _state.asStateFlow()

    /** 由宿主负责烧录水印时为 true。 */
    private val burnsHere = nav.burnsWatermarkOnHost()

    private val placeLock = PlaceLock()
    private var projectLogoPathCache = ""
    private var mineLogoPathCache = ""
    private var started = false
    private var resultJob: Job? = null
    private var commitJob: Job? = null
    private var locateJob: Job? = null
    private var locateGen = 0

    fun start() {
        // Repeat calls do nothing, so the loaders start once.
        if (started) return
        started = true
        resultJob = viewModelScope.launch { refreshResult() }
        viewModelScope.launch { load(); refreshAlbumBadge(); restartLocate(); startDrain(); paint() }
    }

    fun submit(path: String, isVideo: Boolean, mark: WatermarkMark) {
        val shot = WatermarkShot(path, isVideo, mark)
        _state.value = _state.value.copy(
            processing = true, processingText = if (burnsHere) "正在处理…" else "正在烧录水印…",
            error = null,
        )
        commitJob?.cancel()
        commitJob = viewModelScope.launch {
            // 兜底任务，提交完成或失败后都会取消。
            val safety = launch { kotlinx.coroutines.delay(WATERMARK_TIMEOUT_MS); HitRuntime.clearWmTaken(); _state.value = _state.value.copy(processing = false, error = "处理超时") }
            // The finally cancels the timeout whether the commit succeeds, throws or is cancelled,
            // so a stale timer never flags an error later.
            try { paint(); commit(shot) } finally { safety.cancel() }
        }
    }

    /** 主动解锁地址：复位位置锁并立刻重新定位。 */
    fun unlockAddress() {
        placeLock.locked = false
        _state.value = _state.value.copy(locationLocked = false)
        // Each relocate gets its own generation number, taken before the older job is cancelled.
        val g = ++locateGen
        locateJob?.cancel()
        locateJob = viewModelScope.launch { paint(); relocateFresh(g) }
    }

}
