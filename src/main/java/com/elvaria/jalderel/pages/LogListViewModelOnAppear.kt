/*
 * When the log list appears, it shows a one-time leave notice, reads the draft marks, fetches logs
 * and trash one after the other, merges all of it into the state, and repaints.
 */
package com.elvaria.jalderel.pages

import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.data.zhujCall
import kotlinx.coroutines.launch
import model.LogEntry

private suspend fun LogListViewModel.onAppearLoad() {
    // 离开提示只消费一次：取到则显示提示文案，并重启提示任务。
    if (ZhujLogLeaveHint.take()) {
        publish { withLeaveNotice(it) }
        hintJob?.cancel()
        hintJob = viewModelScope.launch { withClearedNotice() }
    }
    // The id is read once, so the drafts, logs and trash all use the same id even if the state
    // changes during the calls.
    val currentId = _state.value.currentId
    // 草稿标记在网络请求之前同步从原生读取，网络失败也照常写入。
    val draftMarks = readDraftMarks(nav.native_().listLogDrafts(currentId))
    val (logs, logsError) = zhujCall { loadLogs(currentId) }
    // Only the trash list is destructured, so a failed trash fetch sets no error and leaves
    // trashCount unchanged.
    val (trash) = zhujCall { loadTrash(currentId) }
    // 网络结果与草稿标记一并写入；已有错误不被覆盖。
    publish { applyLoadedState(logs, logsError, trash, draftMarks, it) }
    paint()
}

private fun withLeaveNotice(s: LogListUiState): LogListUiState =
    s.copy(leaveNotice = "已留在手机上")

/**
 * A null list keeps the previous logs or trashCount; for example, three trash items set trashCount
 * to 3.
 */
private fun applyLoadedState(
    logs: List<LogEntry>?,
    error: String?,
    trash: List<TrashItem>?,
    draftMarks: List<String>,
    s: LogListUiState,
): LogListUiState =
    s.copy(
        logs = logs ?: s.logs,
        error = s.error ?: error,
        draftMarks = draftMarks,
        trashCount = trash?.size ?: s.trashCount,
    )
