package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ProjectWatermarkConfig
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class WatermarkPageViewModel(
    private val nav: ZhujNav,
    private val initialProjectId: String = "",
) : ViewModel() {

    private val _state = MutableStateFlow(WatermarkPageUiState())
    val state: StateFlow<WatermarkPageUiState> = _state.asStateFlow()
    private var started = false

    private var logoJob: Job? = null
    private var logoPicking = false
    private var commitJob: Job? = null
    private var locateJob: Job? = null
    private var locateGen: Int = 0
    private var mineLogoPathCache: String = ""
    private var projectLogoPathCache: String = ""
    private var projectConfigCache: ProjectWatermarkConfig? = null
    private var resultJob: Job? = null
    private var drainJob: Job? = null

    private var frameClock: MonotonicFrameClock? = null
    private var albumCountFloor = 0

    private val burnsHere: Boolean = true

    private val placeLock: PlaceLock = PlaceLock()

    /** A locally picked logo goes to the project cache in project mode, otherwise to the mine style and cache. */
    private fun applyLocalLogoPick(path: String) {
        if (path.isBlank()) return
        val isProject = _state.value.watermarkMode == WatermarkOwnerMode.Project
        val style = _state.value.style.copy(showLogo = true)
        // Only mine mode persists the style; project mode marks the edit dirty instead.
        if (!isProject) {
            saveWatermarkStyle(nav.prefs(), _state.value.selectedId, style)
            mineLogoPathCache = path
        }
        if (isProject) {
            projectLogoPathCache = path
        }
        val value = _state.value
        _state.value = value.copy(
            error = null,
            logoPath = path,
            logoPreviewPath = path,
            style = style,
            projectEditDirty = if (isProject) true else value.projectEditDirty,
        )
        // paint is suspending, so it runs in a new coroutine.
        viewModelScope.launch { paint() }
    }

    private fun applyMineWatermark() {
        val selectedId = _state.value.selectedId
        val style = readWatermarkStyle(nav.prefs(), selectedId)
        // A blank id reads no keys, so every field comes back empty.
        val area = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_area_$selectedId") ?: ""
        val content = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_content_$selectedId") ?: ""
        val person = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_person_$selectedId") ?: ""
        val supervisor = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_supervisor_$selectedId") ?: ""
        val remark = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_remark_$selectedId") ?: ""
        val value = _state.value
        _state.value = value.copy(
            area = area,
            workContent = content,
            person = person,
            supervisor = supervisor,
            remark = remark,
            logoPath = mineLogoPathCache,
            logoPreviewPath = mineLogoPathCache,
            style = style,
            normX = 0.04f,
            normY = 0.06f,
            cardNormEpoch = value.cardNormEpoch + 1,
            watermarkMode = WatermarkOwnerMode.Mine,
            projectEditDirty = false,
        )
        viewModelScope.launch { paint() }
    }

    private fun applyProjectWatermarkFromCache() {
        // Without a cached project config the state is left unchanged.
        val cfg = projectConfigCache ?: return
        val style = styleFromProjectWatermarkConfig(cfg)
        val cachedLogo = projectLogoPathCache
        val value = _state.value
        _state.value = value.copy(
            area = cfg.area,
            workContent = cfg.content,
            person = cfg.person,
            supervisor = cfg.supervisor,
            remark = cfg.remark,
            // no cached project logo: keep the one currently shown
            logoPath = if (cachedLogo.isBlank()) value.logoPath else cachedLogo,
            style = style,
            normX = cfg.normX.coerceIn(0.0f, 1.0f),
            normY = cfg.normY.coerceIn(0.0f, 1.0f),
            cardNormEpoch = value.cardNormEpoch + 1,
            watermarkMode = WatermarkOwnerMode.Project,
            projectEditDirty = false,
        )
        viewModelScope.launch { paint() }
    }

    private suspend fun commit(shot: WatermarkShot) {
        val value = _state.value
        // Without a selected project nothing is saved or burned, and the overlay closes with a
        // message.
        if (value.selectedId.isBlank()) {
            dismissCaptureOverlay("请先选择项目")
            return
        }
        _state.value = _state.value.copy(
            error = null,
            busy = true,
            busyText = if (burnsHere) "正在处理…" else "正在烧录水印…",
        )
        // Repaints first so the busy text appears before the long burn starts.
        paint()
        val style = value.style
        // Only fields the style shows reach the burn; hidden ones are passed as "".
        val area = if (style.showArea) value.area.trim() else ""
        val content = if (style.showContent) value.workContent.trim() else ""
        val person = if (style.showPerson) value.person.trim() else ""
        val supervisor = if (style.showSupervisor) value.supervisor.trim() else ""
        val remark = if (style.showRemark) value.remark.trim() else ""
        // Prefs keep the full trimmed text even for fields the style hides, so hiding a field
        // never erases what was typed.
        nav.prefs().setString("zhuj_wm_area_" + value.selectedId, value.area.trim())
        nav.prefs().setString("zhuj_wm_content_" + value.selectedId, value.workContent.trim())
        nav.prefs().setString("zhuj_wm_person_" + value.selectedId, value.person.trim())
        nav.prefs().setString("zhuj_wm_supervisor_" + value.selectedId, value.supervisor.trim())
        nav.prefs().setString("zhuj_wm_remark_" + value.selectedId, value.remark.trim())
        writeLastProjectId(nav.prefs(), value.meId, value.selectedId)
        val project = value.projects.firstOrNull { it.id == value.selectedId }
        // Data loaded from cache counts as offline even when the network reports online.
        val offline = value.fromCache || nav.native_().networkOnline() == "0"
        var ok = false
        var finished = false
        try {
            // the burn answers "ERR:<message>" on failure; null means it timed out
            val result = withTimeoutOrNull(90000L) {
                burnShot(shot, style, value, project, area, content, offline, person, supervisor, remark)
            } ?: "ERR:烧录超时"
            // "ERR:x" yields the message x; any other result counts as success.
            val error = if (result.startsWith("ERR:")) result.removePrefix("ERR:") else null
            ok = error == null
            finished = true
            dismissCaptureOverlay(error)
        } catch (e: CancellationException) {
            dismissCaptureOverlay(silent = true)
            throw e
        } catch (e: Throwable) {
            finished = true
            dismissCaptureOverlay(e.message?.takeUnless { it.isBlank() } ?: "烧录失败")
        }
        if (finished) {
            // Runs in a new viewModelScope coroutine rather than inside commit, and only once the
            // burn returned or threw.
            viewModelScope.launch { onCommitFinished(ok) }
        }
    }
}
