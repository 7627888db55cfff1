package com.elvaria.jalderel.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.model.ProjectWatermark
import app.model.ProjectWatermarkConfig

class WatermarkPageViewModel(private val nav: ZhujNav) : ViewModel() {

    private val _state = MutableStateFlow(WatermarkPageUiState())
    val state: StateFlow<WatermarkPageUiState> = _state

    private var logoPicking = false
    private var logoJob: Job? = null
    private var projectConfigCache: ProjectWatermarkConfig? = null
    private var projectLogoPathCache: String? = null
    private var mineLogoPathCache: String? = null

    fun persistVisualStyle() {
        val st = _state.value
        // Project mode keeps its style in the server config, so local prefs are written only for
        // the user's own watermark.
        if (st.watermarkMode == WatermarkOwnerMode.Project) return
        saveWatermarkStyle(nav.prefs(), st.selectedId, st.style)
    }

    fun pickLogo() {
        val st = _state.value
        if (st.selectedId.isBlank()) {
            _state.value =
                _state.value.copy(errorMessage = "请先选择项目")
            return
        }
        // Only one file picker may be open at a time; the flag is cleared in the callback on both
        // error and success.
        if (logoPicking) return
        logoPicking = true
        _state.value = _state.value.copy(errorMessage = null)
        var logoPickSeq = 0
        nav.native().pickLocalFile("image") { err, _, path, _ ->
            logoPickSeq++
            logoPicking = false
            if (err != null) {
                nav.native().log("WatermarkPage", "pickLogo err=$err")
            } else {
                nav.native().log("WatermarkPage", "pickLogo path=$path")
            }
        }
    }

    fun saveStyle(style: WatermarkStyle) {
        val st = _state.value
        val isProject = st.watermarkMode == WatermarkOwnerMode.Project
        // In project mode the change stays in memory and is flagged dirty until
        // setAsProjectWatermark saves it.
        if (!isProject) {
            saveWatermarkStyle(nav.prefs(), st.selectedId, style)
        }
        _state.value =
            st.copy(
                style = style,
                projectEditDirty = if (isProject) true else st.projectEditDirty,
            )
    }

    fun selectProject(id: String) {
        val style = readWatermarkStyle(nav.prefs(), id)
        val area =
            nav.prefs()
                .getString("zhuj_wm_area_$id") ?: ""
        val work =
            nav.prefs()
                .getString("zhuj_wm_content_$id") ?: ""
        val person =
            nav.prefs()
                .getString("zhuj_wm_person_$id") ?: ""
        val supervisor =
            nav.prefs()
                .getString("zhuj_wm_supervisor_$id") ?: ""
        val remark =
            nav.prefs()
                .getString("zhuj_wm_remark_$id") ?: ""
        writeLastProjectId(nav.prefs(), _state.value.meId, id)
        _state.value = _state.value.copy(
            selectedId = id,
            area = area,
            workContent = work,
            person = person,
            supervisor = supervisor,
            remark = remark,
            style = style,
            watermarkMode = WatermarkOwnerMode.Mine,
            hasProjectWatermark = false,
            anchorX = 0.04f,
            anchorY = 0.06f,
            selectedPlacementUsername = "",
            projectEditDirty = false,
        )
        // A new project starts in Mine mode with no cached project config; the logo paths reset to
        // empty.
        projectConfigCache = null
        projectLogoPathCache = ""
        mineLogoPathCache = ""
        restartLocate()
    }

    fun selectWatermarkMode(mode: WatermarkOwnerMode) {
        val st = _state.value
        // Switching is ignored while the project has no watermark or the mode is already active.
        if (!st.hasProjectWatermark || st.watermarkMode == mode) return
        when (mode) {
            WatermarkOwnerMode.Mine -> applyMineWatermark()
            WatermarkOwnerMode.Project -> applyProjectWatermarkFromCache()
        }
    }

    fun setAsProjectWatermark(
        normX: Float,
        normY: Float,
        onDone: (String) -> Unit,
    ) {
        val st = _state.value
        if (st.selectedId.isBlank()) {
            onDone("请先选择项目")
            return
        }
        val projectId = st.selectedId
        // The user's own logo wins over the current logo path; if both are blank no logo is
        // uploaded.
        val logoLocal = st.userLogo.ifBlank { st.logoPath }
        // Cancelling the previous save keeps an older request from finishing after a newer one.
        logoJob?.cancel()
        logoJob =
            viewModelScope.launch {
                val cur = _state.value
                // Positions are clamped to 0..1, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0.
                val x = normX.coerceIn(0f, 1f)
                val y = normY.coerceIn(0f, 1f)
                val config =
                    buildProjectWatermarkConfig(
                        cur.style,
                        cur.area,
                        cur.workContent,
                        cur.person,
                        cur.supervisor,
                        cur.remark,
                        x,
                        y,
                    )
                val current = zhujCall { getProjectWatermark(projectId) }
                val wm0 = current.first
                val err0 = current.second
                if (err0 != null) {
                    // Server errors may carry an "ERR:" prefix; a blank message after stripping
                    // falls back to a fixed text.
                    val msg0 = err0.removePrefix("ERR:").trim()
                    onDone(msg0.ifBlank { "读取项目水印失败" })
                    return@launch
                }
                val savedRes =
                    if (wm0 == null) {
                        zhujCall { addProjectWatermark(projectId, config) }
                    } else {
                        zhujCall { updateProjectWatermark(projectId, wm0, config) }
                    }
                val saved: ProjectWatermark? = savedRes.first
                val err1 = savedRes.second
                if (err1 != null) {
                    val msg1 = err1.removePrefix("ERR:").trim()
                    onDone(msg1.ifBlank { "保存项目水印失败" })
                    return@launch
                }
                // The id from the save result is preferred, falling back to the existing
                // watermark; the logo upload needs one of them.
                val startWatermarkId =
                    (saved?.id ?: "").ifBlank { wm0?.id ?: "" }
                if (startWatermarkId.isBlank()) {
                    onDone("保存项目水印失败：缺少水印 ID")
                    return@launch
                }
                var logoUrl = saved?.logoUrl ?: ""
                if (logoLocal.isNotBlank()) {
                    // A read failure or an empty file stops here, after the config itself has
                    // already been saved.
                    val logoBytes = runCatching { readLocalFile(logoLocal) }.getOrNull()
                    if (logoBytes == null || logoBytes.isEmpty()) {
                        onDone("无法读取当前 Logo")
                        return@launch
                    }
                    val (fn, ct) = watermarkLogoUploadMeta(logoLocal, logoBytes)
                    val logoRes =
                        zhujCall {
                            setProjectWatermarkLogo(projectId, startWatermarkId, logoBytes, fn, ct)
                        }
                    val afterLogo = logoRes.first
                    val logoErr = logoRes.second
                    if (logoErr != null) {
                        val msgLogo = logoErr.removePrefix("ERR:").trim()
                        onDone(msgLogo.ifBlank { "Logo 上传失败" })
                        return@launch
                    }
                    logoUrl = afterLogo ?: ""
                }
                val styleOut =
                    cur.style.copy(
                        logoOn = if (logoLocal.isNotBlank()) true else cur.style.logoOn,
                    )
                projectConfigCache = config
                if (logoLocal.isNotBlank()) projectLogoPathCache = logoLocal
                // State is read again because it may have changed while the network calls were
                // suspended.
                val latest = _state.value
                _state.value = latest.copy(
                    anchorX = x,
                    anchorY = y,
                    style = styleOut,
                    selectedPlacementUsername = startWatermarkId,
                    hasProjectWatermark = true,
                    watermarkMode = WatermarkOwnerMode.Project,
                    logoPath = logoLocal.ifBlank { latest.logoPath },
                    userLogo = if (logoLocal.isNotBlank()) logoLocal else latest.userLogo,
                    projects = latest.projects.map { project ->
                        if (project.id == projectId) {
                            project.copy(
                                logoPath = logoUrl.ifBlank { project.logoPath },
                            )
                        } else {
                            project
                        }
                    },
                    projectEditDirty = false,
                )
                paint()
                onDone("已设为项目水印")
            }
    }
}
