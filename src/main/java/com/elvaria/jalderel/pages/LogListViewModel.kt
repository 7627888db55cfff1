/*
 * Keeps the state of a log list screen in one StateFlow and changes it only through publish, which
 * passes every new state through withFilter. start and onAppear launch reload, which reads local
 * draft marks, fetches logs, projects, subscription, supplements and members, and drops the result
 * if the project changed in the meantime. After a kept result it loads the template for the
 * current tab and paints a frame. Export and WeChat share use one exportJob, so a new request
 * cancels the one still running, and both require premiumReady and canPdf first.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.model.LogEntry
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 施工日志列表 ViewModel：项目切换 / 类型 Tab / 日期·成员筛选 / 关键词搜索 /
 * 日志流 / AI 提示 / 导出（PDF/Word）/ 补充（付费）/ 删除（移入回收站）。
 */
class LogListViewModel(
    internal val nav: ZhujNav,
    projectId: String,
    initialLogType: String = "CONSTRUCTION",
) : ViewModel() {

    // 初始 Tab 归一为合法类型，未知值回落到 CONSTRUCTION。
    private val startTab: String =
        when (initialLogType.uppercase(Locale.ROOT)) {
            "SUPERVISION" -> "SUPERVISION"
            "SAFETY" -> "SAFETY"
            else -> "CONSTRUCTION"
        }

    /**
     * The initial state holds only the given project id, the normalised tab and its label. Every
     * other field starts at its default until reload fills it.
     */
    private val _state: MutableStateFlow<LogListUiState> =
        MutableStateFlow(
            LogListUiState(
                currentId = projectId,
                tab = startTab,
                tabLabel = logTypeLabel(startTab),
            ),
        )

    val state: StateFlow<LogListUiState> = _state.asStateFlow()

    // 每次状态变换后重新套用筛选
    internal fun publish(update: (LogListUiState) -> LogListUiState) {
        // Every change in this class goes through here, so no state reaches collectors without
        // passing through withFilter.
        _state.value = update(_state.value).withFilter()
    }

    // ── 模板加载（按当前 Tab） ──

    // 按 tab 取当前可用模板
    private var templateJob: Job? = null

    private fun loadTemplate() {
        // Cancelling first keeps a slower load for the previous tab from overwriting the template
        // of the newer tab.
        templateJob?.cancel()
        // The id and tab are read before launching, so the call uses the values from the time of
        // the request.
        val currentId = _state.value.currentId
        val tab = _state.value.tab
        templateJob =
            viewModelScope.launch {
                val r = zhujCall { availableLogTemplate(currentId, tab) }
                // r pairs a result with an error. On an error or a null result both fields are set
                // to null, so no template from an earlier tab stays behind.
                if (r.second == null && r.first != null) {
                    publish {
                        it.copy(
                            templateId = r.first!!.templateId,
                            schema = r.first!!.schemaJson,
                        )
                    }
                } else {
                    publish { it.copy(templateId = null, schema = null) }
                }
            }
    }

    private var frameClock: MonotonicFrameClock? = null

    internal suspend fun paint() {
        paintJalderelFrameOn(frameClock)
    }

    /**
     * A null argument is ignored, so a clock that was attached once stays in use.
     */
    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) {
            this.frameClock = frameClock
        }
    }

    // ── 生命周期 ──

    private var started = false

    private var seenTick = 0

    fun start() {
        // Repeated calls do nothing, so only the first call triggers the initial reload.
        if (started) return
        started = true
        viewModelScope.launch { reload() }
    }

    // 每个新的 seenTick 触发一次刷新（0 忽略）
    fun onAppear(seenTick: Int) {
        // For example, onAppear(3) reloads, a second onAppear(3) does nothing, and onAppear(4)
        // reloads again. A tick of 0 never reloads.
        if (seenTick == 0 || seenTick == this.seenTick) return
        this.seenTick = seenTick
        // 回到本页时重新拉取，以反映新增日志与草稿标记。
        viewModelScope.launch { reload() }
    }

    fun selectTab(index: Int) {
        // Index 1 maps to SUPERVISION and 2 to SAFETY. Any other value, including 0 or a negative
        // one, maps to CONSTRUCTION, and the AI hint is cleared.
        publish {
            it.copy(
                tab = when (index) { 1 -> "SUPERVISION"; 2 -> "SAFETY"; else -> "CONSTRUCTION" },
                aiHint = "",
            )
        }
        loadTemplate()
    }

    fun setAiHint(message: String) = publish { it.copy(aiHint = message) }

    private var hintJob: Job? = null

    // ── 搜索 ──
    fun onQuery(value: String) = publish { it.copy(query = value) }

    fun openDateFilter() = publish { it.copy(showDateFilter = true) }

    fun dismissDateFilter() = publish { it.copy(showDateFilter = false) }

    fun pickDate(value: String) = publish { it.copy(dateFilter = value, showDateFilter = false) }

    fun clearDate() = publish { it.copy(dateFilter = "") }

    // ── 项目切换 ──
    fun selectProject(id: String) {
        // Choosing the project already shown only closes the switcher and does not reload.
        if (id == _state.value.currentId) {
            publish { it.copy(showSwitch = false) }
        } else {
            // The member filter is cleared because reload fetches a new member list for the new
            // id.
            publish {
                it.copy(
                    currentId = id,
                    loading = true,
                    memberFilter = "",
                    showSwitch = false,
                )
            }
            viewModelScope.launch { reload() }
        }
    }

    // ── 重新拉取：日志、项目、会员、补充、成员 ──
    private suspend fun reload() {
        // The id is captured here and compared again after all the calls, to detect a project
        // switch during the fetch.
        val currentId = _state.value.currentId
        publish { it.copy(today = nav.native().today(), loading = true) }
        // 标记本项目下尚有未发布草稿的日志
        val draftedIds = readDraftMarks(nav.native().listLogDrafts(currentId))
        // Only the log call keeps its error. Failures of the other calls collapse to null, and
        // then to an empty or default value below.
        val (logs, loadError) = zhujCall { loadLogs(currentId) }
        val projects = zhujCall { listProjects() }.first ?: emptyList()
        // A blank or missing name becomes null, and the previous projectName is kept.
        val projectName = projects.firstOrNull { it.id == currentId }?.name?.takeUnless { it.isBlank() }
        val subscription = zhujCall { ZhujJalderelServices.subscription().getSubscriptionInfo() }.first
        val supplements = zhujCall { listSupplements(currentId) }.first
        val members = zhujCall { getCloudMembers(currentId) }.first
        // 期间已切换到其他项目时，丢弃本次结果
        if (_state.value.currentId != currentId) return
        // Only members with status "approved" are kept, and supplementCount falls back to 0 when
        // that fetch failed. premiumReady becomes true even when the subscription call returned
        // null.
        publish {
            it.copy(
                logs = logs ?: emptyList(),
                projectName = projectName ?: it.projectName,
                canPdf = canExportPdf(subscription),
                canSupplement = canWriteSupplement(subscription),
                supplementCount = supplements?.size ?: 0,
                members = members.orEmpty().filter { m -> m.status == "approved" },
                projects = projects,
                loading = false,
                error = loadError,
                premiumReady = true,
                draftMarks = draftedIds,
            )
        }
        // The template load and paint happen only for a result that was not discarded.
        loadTemplate()
        paint()
    }

    // ── 筛选 ──
    fun openMemberFilter() = publish { it.copy(showMemberFilter = true) }

    fun dismissMemberFilter() = publish { it.copy(showMemberFilter = false) }

    fun pickMember(userId: String) = publish { it.copy(memberFilter = userId, showMemberFilter = false) }

    fun clearMember() = publish { it.copy(memberFilter = "") }

    fun closeSwitch() = publish { it.copy(showSwitch = false) }

    fun openSwitch() {
        publish { it.copy(showSwitch = true) }
    }

    // ── 补充 ──
    fun openSupplement() {
        val value = _state.value
        // Membership must be confirmed before canSupplement is checked; otherwise a notice is
        // shown instead.
        if (!value.premiumReady) {
            publish { it.copy(notice = "正在确认会员状态") }
            return
        }
        if (!value.canSupplement) {
            publish { it.copy(supplementUpgrade = true) }
            return
        }
        publish { it.copy(showSupplement = true) }
    }

    fun dismissSupplement() = publish { it.copy(showSupplement = false) }

    fun dismissSupplementUpgrade() = publish { it.copy(supplementUpgrade = false) }

    // ── 导出 ──
    private var exportJob: Job? = null

    fun requestExport(log: LogEntry, format: String) {
        // Any format other than "pdf" is labelled Word.
        val label = if (format == "pdf") "PDF" else "Word"
        val value = _state.value
        if (!value.premiumReady) {
            publish { it.copy(notice = "正在确认会员状态") }
            return
        }
        // canPdf gates both PDF and Word exports.
        if (!value.canPdf) {
            publish { it.copy(exportUpgrade = "$label 导出是高级会员（含限时免费）功能") }
            return
        }
        exportJob?.cancel()
        exportJob =
            viewModelScope.launch {
                // The project id comes from the snapshot taken when the export was requested.
                val (path, error) = zhujCall { exportLog(value.currentId, log.id, format, label) }
                if (path == null) {
                    // A failure without a message still sets exportFail, to an empty string.
                    publish { it.copy(exportFail = error ?: "") }
                } else {
                    // For "/a/b/log.pdf" the name is "log.pdf". A path without '/' is used whole.
                    publish { it.copy(exportPath = path, exportName = path.substringAfterLast('/'), exportSaved = true) }
                }
            }
    }

    fun requestWechatShare(log: LogEntry) {
        val value = _state.value
        if (!value.premiumReady) {
            publish { it.copy(notice = "正在确认会员状态") }
            return
        }
        if (!value.canPdf) {
            publish { it.copy(exportUpgrade = "PDF 导出是高级会员（含限时免费）功能") }
            return
        }
        exportJob?.cancel()
        exportJob =
            viewModelScope.launch {
                // The snapshot is passed along, so the share uses the project id from the time of
                // the request.
                requestWechatShare(value, log)
            }
    }

    fun noteExport(message: String) = publish { it.copy(notice = message) }

    fun dismissExportUpgrade() = publish { it.copy(exportUpgrade = "") }

    fun dismissExportSaved() =
        publish {
            it.copy(
                notice = "",
                exportName = "",
                exportPath = "",
                exportMime = "",
                exportSaved = false,
            )
        }

    fun dismissExportFail() = publish { it.copy(exportFail = "") }

    // ── 删除 ──
    fun askDelete(log: LogEntry) = publish { it.copy(deleteTarget = log) }

    fun dismissDelete() = publish { it.copy(deleteTarget = null, deleteBusy = false) }

    fun confirmDelete() {
        val deleteTarget = _state.value.deleteTarget
        // No target, or a delete already in progress, makes this a no-op, which blocks a double
        // confirm.
        if (deleteTarget == null || _state.value.deleteBusy) return
        viewModelScope.launch {
            publish { it.copy(deleteBusy = true) }
            // Unlike export, the project id is read at call time, not from a snapshot.
            val (_, error) = zhujCall { deleteLogFromPreview(_state.value.currentId, deleteTarget.id) }
            // The dialog closes on success and on failure. The error is not published; the log is
            // only removed from the list on success.
            publish { it.copy(deleteBusy = false, deleteTarget = null) }
            if (error == null) {
                dropLog(deleteTarget.id)
            }
        }
    }

    // ── 回收站（移入回收站） ──
    /** 从列表中移除一条日志，并提示已移入回收站。 */
    fun dropLog(logId: String) {
        // A blank id, or an id not in the list, returns without showing the recycle bin notice.
        if (logId.isBlank() || _state.value.logs.none { it.id == logId }) return
        publish {
            it.copy(
                logs = it.logs.filterNot { l -> l.id == logId },
                notice = "已移入回收站",
            )
        }
    }

    fun clearQuery() = publish { it.copy(query = "") }
}

/**
 * 分享到微信：生成 PDF → 打开微信分享面板
 */
private suspend fun LogListViewModel.requestWechatShare(snap: LogListUiState, log: LogEntry) {
    // The reset clears earlier export results and sets exportBusy. paint draws the busy state
    // before the download starts.
    publish { resetShareState(it) }
    paint()
    val file = downloadLogPdf(snap.currentId, log.id, log.logType ?: "", log.logDate, nav.native())
    // The title uses the first 10 characters of logDate. If those are blank, the log id is used,
    // giving "日志_<id>.pdf".
    val rawTitle = log.logDate.take(10)
    val displayId = if (rawTitle.isBlank()) log.id else rawTitle
    val fileTitle = "日志_$displayId.pdf"
    // upgrade is checked before error, so when both are set the upgrade prompt wins. Only when
    // neither is set is the path used.
    when {
        !file.upgrade.isBlank() -> {
            publish { withUpgrade(file, it) }
            paint()
        }

        !file.error.isBlank() -> {
            publish { withError(file, it) }; paint()
        }

        else -> {
            publish { withPdfPath(file, fileTitle, it) }
            paint()
            // The coroutine suspends until the native share callback returns its result string.
            val shared = suspendCancellableCoroutine { cont ->
                // 直接传文件路径+文件名
                nav.native().shareWechat(file.path, fileTitle, "file") { cont.resume(it) }
            }
            // Only the exact string "ok" counts as success; anything else goes to withShareError.
            if (shared == "ok") {
                publish { withWechatOpened(it) }
            } else {
                publish { withShareError(shared, it) }
            }
            paint()
        }
    }
}

/**
 * Each helper that ends a share attempt clears exportBusy.
 */
private fun withUpgrade(file: PdfFile, state: LogListUiState) =
    state.copy(exportUpgrade = file.upgrade, exportBusy = false)

private fun withError(file: PdfFile, state: LogListUiState) =
    state.copy(exportFail = file.error, exportBusy = false)

/**
 * exportSaved stays false here, unlike the file export path, which sets it true.
 */
private fun withPdfPath(file: PdfFile, fileTitle: String, state: LogListUiState) = state.copy(
    exportPath = file.path, exportMime = "application/pdf",
    exportName = fileTitle, exportLabel = "微信转发",
    exportBusy = false, exportSaved = false
)

private fun withWechatOpened(state: LogListUiState) =
    state.copy(exportNote = "已拉起微信，请选择联系人")

private fun resetShareState(state: LogListUiState) = state.copy(
    exportNote = "", exportFail = "", exportUpgrade = "", exportName = "",
    exportPath = "", exportMime = "", exportLabel = "微信转发", exportBusy = true,
    exportSaved = false
)

private fun withShareError(msg: String, state: LogListUiState): LogListUiState {
    // "ERR:timeout" becomes "timeout". "ERR:" alone strips to blank, so the raw "ERR:" is shown.
    // Text without the prefix is shown unchanged.
    val errMsg = msg.removePrefix("ERR:")
    return state.copy(exportFail = errMsg.takeIf { it.isNotBlank() } ?: msg)
}
