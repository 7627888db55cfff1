package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import ea.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.yield

/**
 * 水印页逻辑
 */
class WatermarkPageViewModel(
    val nav: ZhujNav,
    private val initialProjectId: String,
) : ViewModel() {
    private val _state = MutableStateFlow(WatermarkPageUiState())
    val state: StateFlow<WatermarkPageUiState> = _state.asStateFlow()

    /** 关闭拍摄浮层，随后连续重绘几帧 */
    private suspend fun dismissCaptureOverlay(message: String? = null, keepError: Boolean = false) {
        val current = _state.value
        // With keepError the existing error stays; otherwise message replaces it, so a null
        // message clears it.
        _state.value = current.copy(
            localError = if (keepError) current.localError else message,
            showCaptureOverlay = false,
            captureOverlayText = "",
        )
        // Repaint five times, yielding after each so other coroutines can run between frames
        // rather than all repaints landing in one turn.
        repeat(5) {
            paint()
            yield()
        }
    }

    /** 加载当前用户、项目列表及所选项目的水印设置 */
    private suspend fun load() {
        // A null current user falls back to an empty userId.
        val userId = zhujCall { currentUser() }.first?.id ?: ""
        val list = zhujCall { listProjects() }
        val projects = list.first
        val ridOpt = list.second

        val ensured = resolveProjects(nav, userId, projects, ridOpt)
        val projectsList = ensured.projects
        val prefs = nav.prefs()
        val selected = resolveLastProjectId(
            projectsList,
            prefs,
            userId,
            if (initialProjectId.isBlank()) {
                _state.value.selectedId
            } else {
                initialProjectId
            },
        )
        // Only a non-blank selection is saved as the last project.
        if (selected.isNotBlank()) {
            writeLastProjectId(nav.prefs(), userId, selected)
        }

        // 水印样式：每个项目独立存储，读取当前项目的设置
        val style = readWatermarkStyle(nav.prefs(), selected)
        // 标签/备注：每个项目独立存储，默认为空
        val areaLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_area_$selected").orEmpty()
        val contentLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_content_$selected").orEmpty()
        val personnelLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_person_$selected").orEmpty()
        val supervisorLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_supervisor_$selected").orEmpty()
        val remarkLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_remark_$selected").orEmpty()
        val saveCleanCopy = readSaveCleanCopy(nav.prefs())

        // The current state is read again here, so changes made while the suspending calls ran are
        // kept.
        _state.value = _state.value.copy(
            projects = ensured.projects,
            userId = userId,
            selectedId = selected,
            loaded = true,
            projectsFromCache = ensured.fromCache,
            labelArea = areaLabel,
            labelContent = contentLabel,
            labelPersonnel = personnelLabel,
            labelSupervisor = supervisorLabel,
            remarkQuick = remarkLabel,
            watermarkStyle = style,
            saveCleanCopy = saveCleanCopy,
        )
    }
}
