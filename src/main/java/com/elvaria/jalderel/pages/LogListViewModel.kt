package com.elvaria.jalderel.pages

import model.LogEntry
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 分享到微信：生成 PDF → 打开微信分享面板
 */
private suspend fun LogListViewModel.requestWechatShare(snap: LogListUiState, log: LogEntry) {
    // Clears the previous result and sets exportingPdf before the download, so the UI shows
    // progress.
    publish { resetShareState(it) }
    paint()
    val file = downloadLogPdf(snap.currentId, log.logId, log.logType ?: "", log.logDate, nav.native())
    val rawTitle = log.logDate.take(10)
    // A blank date falls back to logId for the file name.
    val displayId = if (rawTitle.isBlank()) log.logId else rawTitle
    val fileTitle = "日志_$displayId.pdf"
    when {
        // An upgrade message takes precedence over an error; either branch clears exportingPdf and
        // skips sharing.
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
            // Suspends until the native share callback fires; only the exact result "ok" counts as
            // success.
            val shared = suspendCancellableCoroutine { cont ->
                // 直接传文件路径+文件名
                nav.native().shareWechat(file.path, fileTitle, "file") { cont.resume(it) }
            }
            if (shared == "ok") {
                publish { withWechatOpened(it) }
            } else {
                publish { withShareError(shared, it) }
            }
            paint()
        }
    }
}

private fun withUpgrade(file: PdfFile, state: LogListUiState) =
    state.copy(upgradeMessage = file.upgrade, exportingPdf = false)

private fun withError(file: PdfFile, state: LogListUiState) =
    state.copy(errorMessage = file.error, exportingPdf = false)

private fun withPdfPath(file: PdfFile, fileTitle: String, state: LogListUiState) = state.copy(
    downloadedPdfPath = file.path, currentFileMime = "application/pdf",
    shareDialogShownFor = fileTitle, shareTitle = "微信转发",
    exportingPdf = false, shareDialogVisible = false
)

private fun withWechatOpened(state: LogListUiState) =
    state.copy(networkStatus = "已拉起微信，请选择联系人")

private fun resetShareState(state: LogListUiState) = state.copy(
    networkStatus = "", errorMessage = "", selectedLogId = null, upgradeMessage = "", shareDialogShownFor = "",
    downloadedPdfPath = "", currentFileMime = "", shareTitle = "微信转发", exportingPdf = true,
    shareDialogVisible = false
)

private fun withShareError(msg: String, state: LogListUiState): LogListUiState {
    // Strips the "ERR:" prefix from the native result; if nothing is left, the raw message is
    // shown, so a bare "ERR:" still displays as "ERR:".
    val errMsg = msg.removePrefix("ERR:")
    return state.copy(errorMessage = errMsg.takeIf { it.isNotBlank() } ?: msg)
}
