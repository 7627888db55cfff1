/*
 * Every outcome is reported through the note or upgrade state rather than returned. The
 * reviewed-download flag is read and reset before downloading, so it affects only this attempt.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ai.template.AiV2Document
import com.elvaria.jalderel.bridge.rawUpgrade
import com.elvaria.jalderel.bridge.stageExport
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav

// Downloads the previewed document, then either shares it to WeChat or saves it on the device.
internal suspend fun zhujAiDocPreviewExport(
    v2: Boolean,
    nav: ZhujNav,
    actionTicket: MutableIntState,
    doc: MutableState<AiV2Document?>,
    pendingFormat: MutableState<String>,
    wechat: MutableState<Boolean>,
    reviewedDownload: MutableState<Boolean>,
    upgrade: MutableState<String>,
    v2ExportedUrl: MutableState<String>,
    note: MutableState<String>,
    v2ExportedName: MutableState<String>,
    title: String,
) {
    if (!v2) return
    // Nothing runs while the action ticket is still zero.
    if (actionTicket.intValue == 0) return
    val u = doc.value ?: return
    // A blank format falls back to docx, the same default the preview fetch uses.
    val format = pendingFormat.value.ifBlank { "docx" }
    val share = wechat.value
    val reviewed = reviewedDownload.value
    reviewedDownload.value = false
    upgrade.value = "" // clear any previous upgrade prompt
    val (raw, ee) = zhujCall {
        zhujAiDocV2Download(reviewed, u, format, v2ExportedUrl)
    }
    // An upgrade message in the response takes priority over any bytes and ends the export.
    val upgradeMsg = raw?.let { rawUpgrade(it) }
    if (upgradeMsg != null) { upgrade.value = upgradeMsg;
        return
    }
    val bytes = raw?.bytes
    if (bytes == null || bytes.isEmpty()) {
        // The error text comes from the response error body, then the call error, then a fixed
        // message.
        note.value = raw?.errorBody ?: ee ?: "没有下载到文档"
        return
    }
    // Only a reviewed download keeps the exported name; otherwise a blank display name and blank
    // title give AI文档.
    val name = if (reviewed && v2ExportedName.value.isNotBlank()) v2ExportedName.value
    else u.displayName.ifBlank { title.ifBlank { "AI文档" } }
    // Example: report.DOCX with format docx stays unchanged, while report becomes report.docx.
    val out = if (name.endsWith(".$format", ignoreCase = true)) name else "$name.$format"
    val path = stageExport(
        nav.native(), out, v2DocMime(format), bytes, "", "", "",
    )
    // An ERR: prefix marks a staging failure, and the text after it becomes the note.
    if (path.startsWith("ERR:")) {
        note.value = path.removePrefix("ERR:")
        return
    }
    if (share) {
        nav.native().shareWechat(path, out, "file") { result ->
            note.value = if (result == "ok") "已拉起微信，请选择联系人" else result.removePrefix("ERR:")
        }
    } else {
        note.value = "已下载到本机"
    }
}
