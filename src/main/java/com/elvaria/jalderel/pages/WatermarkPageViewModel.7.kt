package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.model.ProjectWatermarkConfig

class WatermarkPageViewModel : ViewModel() {

    private val nav: ZhujNav
    private val _state: MutableStateFlow<WatermarkPageUiState>
    val state: StateFlow<WatermarkPageUiState>

    private val placeLock: PlaceLock
    private var frameClock: MonotonicFrameClock? = null

    private var albumCountFloor: Int = 0
    private var projectConfigCache: ProjectWatermarkConfig? = null
    private var mineLogoPathCache: String? = null

    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) {
            this.frameClock = frameClock
        }
    }

    fun closeCloudAlbum() {
        _state.value = _state.value.copy(cloudAlbumVisible = false)
        albumCountFloor = 0
        viewModelScope.launch { refreshAlbumBadge() }
    }

    fun confirmStyleSheet(x: Float, y: Float) {
        val current = _state.value
        val clamped = x.coerceIn(0f, 1f)
        val clampedY = y.coerceIn(0f, 1f)
        val cached = projectConfigCache
        // A moved anchor counts as an edit even when nothing else changed.
        val axisGuard = if (cached != null) {
            // A shift below 0.0005 on either axis is not a move, so 0.5000 against 0.5003 leaves
            // axisGuard false.
            abs(cached.normX - clamped) > 0.0005f || abs(cached.normY - clampedY) > 0.0005f
        } else {
            false
        }
        val dirty = (current.projectEditDirty) || axisGuard
        // Only a dirty Project watermark with a selected id is saved locally and switched to Mine;
        // bumping cardNormEpoch marks the new position.
        if (current.watermarkMode == WatermarkOwnerMode.Project && dirty && current.selectedId.isNotBlank()) {
            val style = current.style
            saveWatermarkStyle(nav.prefs(), current.selectedId, style)
            persistWatermarkTexts(nav.prefs(), current.selectedId, current)
            // State is read again here instead of reusing current, so the copy starts from the
            // latest value.
            val latest = _state.value
            _state.value = latest.copy(
                watermarkMode = WatermarkOwnerMode.Mine,
                normX = clamped,
                normY = clampedY,
                cardNormEpoch = latest.cardNormEpoch + 1,
                projectEditDirty = false,
            )
            viewModelScope.launch { paint() }
            upsertPersonalWatermarkRemote(clamped, clampedY)
            // Returning here skips the Mine save and the second state write below.
            return
        }
        // A Mine watermark is saved locally on every confirm. A clean Project one saves nothing
        // locally but is still uploaded.
        if (current.watermarkMode == WatermarkOwnerMode.Mine) {
            saveWatermarkStyle(nav.prefs(), current.selectedId, current.style)
            persistWatermarkTexts(nav.prefs(), current.selectedId, current)
        }
        _state.value = _state.value.copy(normX = clamped, normY = clampedY)
        upsertPersonalWatermarkRemote(clamped, clampedY)
    }

    fun onArea(value: String) = patchMineText("zhuj_wm_area_", value) { it.copy(area = value) }

    fun onContent(value: String) = patchMineText("zhuj_wm_content_", value) { it.copy(workContent = value) }

    fun onLocation(next: String) {
        val trimmedNext = next.trim()
        // Both sides are trimmed. Text that matches the GPS address leaves the lock as it is and
        // never clears it.
        val matchesGps = trimmedNext == placeLock.gps.trim()
        if (!matchesGps) {
            placeLock.locked = true
        }
        val st = _state.value
        _state.value = st.copy(locationText = next, addressLocked = if (matchesGps) st.addressLocked else true)
        viewModelScope.launch { paint() }
    }

    fun onPerson(value: String) = patchMineText("zhuj_wm_person_", value) { it.copy(person = value) }

    fun onRemark(value: String) = patchMineText("zhuj_wm_remark_", value) { it.copy(remark = value) }

    fun onReturnFromAlbum() {
        albumCountFloor = 0
        viewModelScope.launch { refreshAlbumBadge() }
    }

    fun onSaveCleanCopy(enabled: Boolean) {
        nav.prefs().setString("save_clean_copy", if (enabled) "1" else "0")
        _state.value = _state.value.copy(saveWithoutWatermark = enabled)
    }

    fun onSupervisor(value: String) = patchMineText("zhuj_wm_supervisor_", value) { it.copy(supervisor = value) }

    fun openCloudAlbum(projectId: String) {
        if (projectId.isNotBlank()) {
            nav.open("zhuj_cloud_photos", ("projectId" to projectId))
            return
        }
        nav.open("zhuj_cloud_photos")
    }

    fun patchVisualStyle(style: WatermarkStyle, commit: Boolean) {
        val st = _state.value
        // Only these five fields come from the incoming style; the rest of the current style is
        // kept.
        val nextStyle = st.style.copy(
            scale = style.scale,
            alpha = style.alpha,
            bgMode = style.bgMode,
            logoOn = style.logoOn,
            logoPoints = style.logoPoints,
        )
        val isProject = st.watermarkMode == WatermarkOwnerMode.Project
        // Project edits are never saved here; they only set projectEditDirty so confirmStyleSheet
        // saves them. With commit false, only the state changes.
        if (commit && !isProject) {
            saveWatermarkStyle(nav.prefs(), st.selectedId, nextStyle)
        }
        val latest = _state.value
        _state.value = latest.copy(
            style = nextStyle,
            projectEditDirty = if (isProject) true else latest.projectEditDirty,
        )
    }

    private fun upsertPersonalWatermarkRemote(normX: Float, normY: Float) {
        val st = _state.value
        // Without a selected project or a user id, nothing is uploaded.
        if (st.selectedId.isBlank() || st.meId.isBlank()) return
        val cfg = buildProjectWatermarkConfig(
            style = st.style,
            area = st.area,
            content = st.workContent,
            person = st.person,
            supervisor = st.supervisor,
            remark = st.remark,
            normX = normX,
            normY = normY,
        )
        // userLogo wins over logoPath when it is not blank.
        val logoSource = st.userLogo.ifBlank { st.logoPath }
        // The coroutine uses st and cfg as they were at call time, so later edits do not change
        // this upload.
        viewModelScope.launch {
            val saved = zhujCall { uploadPersonalConfig(st.selectedId, cfg) }
            saved.second?.let { err ->
                val msg = err.removePrefix("ERR:").trim().ifBlank { "保存个人水印失败" }
                _state.value = _state.value.copy(err = msg)
                return@launch
            }
            if (logoSource.isBlank()) return@launch
            // A read that throws is reported the same way as an empty file.
            val bytes = runCatching { readLocalFile(logoSource) }.getOrNull()
            if (bytes == null || bytes.isEmpty()) {
                _state.value = _state.value.copy(err = "无法读取当前 Logo")
                return@launch
            }
            val (fileName, mimeType) = watermarkLogoUploadMeta(logoSource, bytes)
            val up = zhujCall { uploadLogo(st.selectedId, bytes, fileName, mimeType) }
            up.second?.let { err ->
                val msg = err.removePrefix("ERR:").trim().ifBlank { "个人水印 Logo 上传失败" }
                _state.value = _state.value.copy(err = msg)
                return@launch
            }
            // The cache is only updated after both uploads succeed.
            mineLogoPathCache = logoSource
        }
    }
}
