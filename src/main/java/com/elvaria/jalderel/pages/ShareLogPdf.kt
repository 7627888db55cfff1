/*
 * Downloads a log's PDF and passes it to the native shareWechat call, reporting each step through
 * Compose state. A zero share ticket stops it at once. Otherwise the upgrade message is cleared,
 * the busy flag is raised and a frame is painted before the download. The result is checked in
 * order: an upgrade message wins over an error, and only a result with neither leads to sharing.
 * Once the try block is entered, the finally block lowers a busy flag that is still set.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrame
import app.model.LogEntry

internal suspend fun zhujLogPreviewShareLogPdf(
    projectId: String,
    logId: String,
    nav: ZhujNav,
    shareTicket: MutableIntState,
    upgrade: MutableState<String?>,
    shareBusy: MutableState<Boolean>,
    log: MutableState<LogEntry?>,
    error: MutableState<String?>,
    sharePath: MutableState<String?>,
    shareNote: MutableState<String?>,
) {
    // When the ticket reads 0, the function returns before changing any state or painting.
    if (com.elvaria.jalderel.pages.zhujLogPreviewShareTicket(shareTicket) == 0) {
        return
    }
    com.elvaria.jalderel.pages.setZhujLogPreviewUpgrade(upgrade, "")
    com.elvaria.jalderel.pages.setZhujLogPreviewShareBusy(shareBusy, true)
    // Painting here lets the busy state show before the suspending download starts.
    paintJalderelFrame()
    try {
        // Log type and date fall back to empty strings when the log state holds null.
        val snap = com.elvaria.jalderel.pages.zhujLogPreviewLog(log)
        val filePai = downloadLogPdf(
            projectId = projectId,
            logId = logId,
            logType = snap?.logType ?: "",
            logDate = snap?.logDate ?: "",
            context = nav.native_(),
        )
        when {
            !filePai.upgrade.isBlank() -> {
                com.elvaria.jalderel.pages.setZhujLogPreviewUpgrade(upgrade, filePai.upgrade)
            }
            !filePai.error.isBlank() -> {
                com.elvaria.jalderel.pages.setZhujLogPreviewError(error, filePai.error)
            }
            else -> {
                // The log is read again instead of reusing snap, and logId is the fallback when it
                // is null. For example, with no log and logId abc, the title is built from abc and
                // ends in .pdf.
                val displayName = com.elvaria.jalderel.pages.zhujLogPreviewLog(log)?.logDate ?: logId
                val shareTitle = "\u65e5\u5fd7_" + displayName + ".pdf"
                com.elvaria.jalderel.pages.setZhujLogPreviewSharePath(sharePath, filePai.path)
                // Busy is cleared and a frame is painted before the share call, so the finally
                // block then finds it false and does nothing.
                com.elvaria.jalderel.pages.setZhujLogPreviewShareBusy(shareBusy, false)
                paintJalderelFrame()
                nav.native_().shareWechat(
                    filePai.path,
                    shareTitle,
                    "file",
                ) { code ->
                    com.elvaria.jalderel.pages.setZhujLogPreviewShareNote(shareNote, when (code) {
                        "ok" -> "已拉起微信，请选择联系人"
                        else -> code.removePrefix("ERR:")
                    })
                    // Case-sensitive prefix check. Any code other than ok is shown as the note
                    // without its "ERR:" prefix, and ERR: codes are also recorded as errors.
                    if (code.startsWith("ERR:", false)) {
                        com.elvaria.jalderel.pages.setZhujLogPreviewError(error, code.removePrefix("ERR:"))
                    }
                }
            }
        }
    } finally {
        // This still holds true on the upgrade, error and exception paths, so the flag is reset
        // only there.
        if (com.elvaria.jalderel.pages.zhujLogPreviewShareBusy(shareBusy)) {
            com.elvaria.jalderel.pages.setZhujLogPreviewShareBusy(shareBusy, false)
            paintJalderelFrame()
        }
    }
}
