package com.elvaria.jalderel.pages

import androidx.lifecycle.ViewModel
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject

class WatermarkPageViewModel(
    private val nav: ZhujNav,
    private val _state: MutableStateFlow<WatermarkPageUiState>,
    private val burnsHere: Boolean,
) : ViewModel() {
    val state: StateFlow<WatermarkPageUiState> = _state.asStateFlow()

    private suspend fun refreshResult() {
        // Clears the old preview and error before the drain runs, so a stale result is not shown
        // while it is pending.
        _state.value = _state.value.copy(
            previewUrl = "",
            error = null,
        )
        // Only drains the queue when burnsHere. Otherwise a default DrainNote is used and nothing
        // is uploaded here.
        val drainNote = if (burnsHere) {
            ZhujCameraQueue.drainOnce(nav)
        } else {
            DrainNote()
        }
        val lastResult = nav.native().lastWatermarkResult()
        if (lastResult.isBlank()) {
            _state.value = _state.value.copy(
                status = "",
                resultProjectId = "",
                hint = "还没有拍摄记录",
            )
            refreshAlbumBadge()
            return
        }
        val projects = _state.value.projects
        // Pipe-separated: kind, item id, project id, two counters and a message.
        val last = lastResult.split('|', limit = 6)
        val lastKind = last.getOrNull(0).orEmpty()
        val lastId = last.getOrNull(1).orEmpty()
        // A blank project id falls back to the currently selected project.
        val lastProject = last.getOrNull(2).orEmpty().ifBlank { _state.value.selectedId }
        // Field 4 is the total and field 3 is the done count. For example, done 2 and total 3
        // makes hasNew true below.
        val lastTotal = last.getOrNull(4)?.toLongOrNull() ?: 0L
        val lastDone = last.getOrNull(3)?.toLongOrNull() ?: 0L
        // limit = 6 keeps any '|' inside the message as part of this last field.
        val lastMessage = last.getOrNull(5).orEmpty()
        val stickyProjectName =
            projects.firstOrNull { it.id == lastProject }?.name?.takeIf { it.isNotBlank() }
        // The photo counts as still local when kind is "file" or the drain left failures or
        // waiting items. The generic local message is used as the error only when both counters
        // are zero.
        if (lastKind == "file" || drainNote.failed > 0 || drainNote.waiting > 0) {
            _state.value = _state.value.copy(
                status = "",
                previewUrl = "",
                resultProjectId = lastProject,
                error = if (drainNote.failed <= 0 && drainNote.waiting <= 0) "照片还在本机。联网后会自动上传。" else drainFailureText(drainNote),
                hint = "照片还在本机。联网后会自动上传。",
            )
            refreshAlbumBadge()
            return
        }
        if (drainNote.uploaded > 0 && lastProject.isNotBlank()) {
            val meId = _state.value.meId
            writeLastProjectId(nav.prefs(), meId, lastProject)
            // Switching to the uploaded project reloads that project's saved watermark fields and
            // restarts locating.
            if (lastProject != _state.value.selectedId) {
                val style = readWatermarkStyle(nav.prefs(), lastProject)
                val area = nav.prefs().getString("zhuj_wm_area_$lastProject") ?: ""
                val content = nav.prefs().getString("zhuj_wm_content_$lastProject") ?: ""
                val person = nav.prefs().getString("zhuj_wm_person_$lastProject") ?: ""
                val supervisor = nav.prefs().getString("zhuj_wm_supervisor_$lastProject") ?: ""
                val remark = nav.prefs().getString("zhuj_wm_remark_$lastProject") ?: ""
                _state.value = _state.value.copy(
                    selectedId = lastProject,
                    area = area,
                    content = content,
                    person = person,
                    supervisor = supervisor,
                    remark = remark,
                    style = style,
                )
                restartLocate()
            }
        }
        // A zero total never counts as new.
        val hasNew = lastTotal > lastDone && lastTotal > 0L

        // "none", or a blank id on any kind but "fail", means no upload result exists yet.
        if (lastKind == "none" || (lastId.isBlank() && lastKind != "fail")) {
            _state.value = _state.value.copy(
                status = "",
                resultProjectId = lastProject,
                hint = "已打开相机，还没有上传结果。",
            )
            refreshAlbumBadge()
            return
        }

        if (lastKind == "fail") {
            val note = if (hasNew) {
                "这次还没有新的上传。上一次失败：${lastMessage.ifBlank { "上传失败" }}"
            } else {
                "上传失败。可再拍一张，或到云相册查看已有照片。"
            }
            _state.value = _state.value.copy(
                status = "",
                resultProjectId = lastProject,
                error = lastMessage.ifBlank { "上传失败" },
                hint = note,
            )
            refreshAlbumBadge()
            return
        }

        // A list error does not stop the result. It is shown in the status and error instead.
        val (cloudItems, listError) = zhujCall { watermarkCloudList() }
        val items = cloudItems.orEmpty()
        val found = items.asSequence()
            .mapNotNull { it as? JsonObject }
            .firstOrNull { wmText(it, "id") == lastId }
        // A blank "url" falls back to "fileUrl".
        val foundUrl = found?.let { wmText(it, "url") }?.ifBlank { null }
            ?: found?.let { wmText(it, "fileUrl") }.orEmpty()
        val prefix = if (hasNew) "这次还没有新的上传。下面是上一次结果。\n" else ""
        val name = stickyProjectName
        val base = prefix + "照片已上传"
        val body = buildString {
            append(base)
            if (name != null && name.isNotBlank()) {
                append("\n已保存到 $name")
            }
            if (lastMessage.isNotBlank() && lastMessage != "未烧水印") {
                append("\n$lastMessage")
            }
            if (listError != null) {
                append("\n云端列表没有拉下来，可稍后刷新")
            } else if (foundUrl.isBlank() && lastId != "uploaded") {
                append("\n云端列表还在同步，可稍后刷新")
            }
        }
        _state.value = _state.value.copy(
            status = body,
            previewUrl = foundUrl,
            resultProjectId = lastProject,
            error = listError,
            hint = "",
        )
        refreshAlbumBadge()
    }

}
