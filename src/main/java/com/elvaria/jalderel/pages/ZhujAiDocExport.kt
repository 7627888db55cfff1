/*
 * Runs the pending document job named by job.value, but only when v2 is off and the ticket is
 * nonzero. An "export" job fetches the reviewed file and records its URL and name. Any other job
 * downloads the file instead: a rawUpgrade result goes to upgrade, and otherwise the bytes are
 * staged locally and, for "share", sent to WeChat.
 */
package com.elvaria.jalderel.pages

import ai.template.AiTemplateParser
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.bridge.rawUpgrade
import com.elvaria.jalderel.bridge.stageExport
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun zhujAiDocExport(
    v2: Boolean,
    title: String,
    nav: ZhujNav,
    ticket: MutableIntState,
    job: MutableState<String>,
    exporting: MutableState<Boolean>,
    upgrade: MutableState<String>,
    fileId: String,
    error: MutableState<String?>,
    exportedUrl: MutableState<String>,
    exportedName: MutableState<String>,
    note: MutableState<String>,
) {
    if (v2) return
    if (ticket.intValue == 0) return
    val kind = job.value
    // The exporting flag is set only for the export job, and is cleared as soon as the fetch
    // returns.
    exporting.value = kind == "export"
    // Clears the upgrade payload from an earlier run, so that only this run's result can fill it.
    upgrade.value = ""
    if (kind == "export") {
        val r = zhujCall { fetchReviewedFile(fileId) }
        val body = r.first
        val err = r.second
        exporting.value = false
        if (body == null || body.isBlank()) {
            error.value = err ?: "导出失败，请重试"
            return
        }
        val root = AiTemplateParser.parseJson(body)
        // Fields may sit under "data" or at the top level; if parsing yields null, the URL becomes
        // empty and the name falls back to title, then "ai.docx".
        val data = (root?.get("data") as? JsonObject) ?: root
        exportedUrl.value = data?.get("fileUrl")?.jsonPrimitive?.contentOrNull.orEmpty()
        exportedName.value = data?.get("fileName")?.jsonPrimitive?.contentOrNull ?: title.ifBlank { "ai.docx" }
        note.value = "正式版已保存到「资料柜 → AI文件」，可直接转发"
        error.value = null
        return
    }
    // share / download：下载文件并落到本地；share 再拉起微信发送
    var serverName = exportedName.value
    // The download name falls back from the stored exported name to the title, then to "ai.docx".
    if (serverName.isBlank()) serverName = title.ifBlank { "ai.docx" }
    val r = zhujCall { zhujAiDocShare(kind, serverName, exportedName, exportedUrl) }
    val raw = r.first
    val err = r.second
    // The error is written even on success, so a null err clears an earlier error.
    error.value = err
    // A non-null rawUpgrade result takes precedence, and no file is staged in that case.
    val bytes = raw?.let { rawUpgrade(it) }
    if (bytes != null) {
        upgrade.value = bytes
        return
    }
    val body = raw?.bytes
    if (body != null && body.isNotEmpty()) {
        // Adds an extension only when there is none: "report" becomes "report.docx", while
        // "report.pdf" is kept.
        val fileName = if (serverName.contains('.')) serverName else "$serverName.docx"
        val path = stageExport(nav.native(), fileName, "application/octet-stream", body, "", "", "")
        if (path.startsWith("ERR:")) { error.value = path; return }
        if (kind == "share") nav.native().shareWechat(path, fileName, "file") { onExportResult(note, error, it) }
        else note.value = "已下载到本机"
    } else {
        // 优先取响应里的错误详情
        val msg = raw?.errorBody?.takeIf { raw.errorBody != null } ?: err ?: "文件下载失败"
        // Prefers the response's error body, then the call error, then a fixed download-failed
        // message.
        error.value = msg
    }
}
