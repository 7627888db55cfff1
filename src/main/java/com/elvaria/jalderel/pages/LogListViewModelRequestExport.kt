/*
 * Exports one log as docx or pdf. It first resets the export fields and shows the exporting state,
 * then downloads through the native bridge. It then publishes one of three outcomes: an upgrade
 * prompt, an error, or the finished file. It repaints before and after the download. Only the
 * exact format "pdf" produces a PDF, and any other value produces docx.
 */
package com.elvaria.jalderel.pages

import model.LogEntry

/**
 * 导出：切 loading → 下载 → 写入结果（格式 + 路径）。
 * snap 为触发时的状态快照，currentId 取自它。
 */
private suspend fun LogListViewModel.runExport(format: String, snap: LogListUiState, log: LogEntry, label: String) {
    publish { withExportFormat(label, it) }
    paint()
    val file = if (format != "pdf") downloadLogDocx(snap.currentId, log.logId, log.logType ?: "", log.logDate, nav.native_()) else downloadLogPdf(snap.currentId, log.logId, log.logType ?: "", log.logDate, nav.native_())
    val logType = logTypeLabel(log.logType ?: "")
    val dateShort = log.logDate.take(10)
    // The date part is the first ten characters of logDate, and a blank value falls back to the
    // fixed word, so the name becomes label_word.extension.
    val dateForName = dateShort.takeIf { !it.isBlank() } ?: "日志"
    val extension = if (format != "pdf") "docx" else "pdf"
    val fileName = "${logType}_${dateForName}.${extension}"

    // The upgrade check runs first, so a file with both upgrade and error set shows only the
    // conflict message, and exportError stays cleared.
    if (file.upgrade.isNotBlank()) publish { withUpgradeInfo(file, it) } else if (file.error.isNotBlank()) {
        publish { withErrorInfo(file, it) }
    } else {
        publish { withExportResult(file, format, fileName, label, it) }
    }
    // 结果写入后再重绘一次。
    paint()
}

/**
 * Clears every earlier result and error, so nothing from a previous export carries into this run.
 */
private fun withExportFormat(label: String, s: LogListUiState): LogListUiState =
    s.copy(
        error = null,
        exportNotice = "",
        exportConflictMsg = "",
        exportPath = "",
        exportMime = "",
        exportFileName = "",
        exportLabel = label,
        showExporting = true,
        showExportResult = false,
        exportError = "",
    )

private fun withUpgradeInfo(file: PdfFile, s: LogListUiState): LogListUiState =
    s.copy(
        exportConflictMsg = file.upgrade,
        showExporting = false,
    )

private fun withErrorInfo(file: PdfFile, s: LogListUiState): LogListUiState =
    s.copy(
        showExporting = false,
        exportError = file.error,
    )

/**
 * The MIME type uses the same pdf-or-not split as the extension, which keeps the name and the type
 * consistent.
 */
private fun withExportResult(file: PdfFile, format: String, fileName: String, label: String, s: LogListUiState): LogListUiState =
    s.copy(
        exportPath = file.path,
        exportMime = if (format == "pdf") "application/pdf" else "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        exportFileName = fileName,
        exportLabel = label,
        showExporting = false,
        showExportResult = true,
    )
