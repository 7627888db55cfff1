@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import ai.template.AiTemplateParser
import ai.template.AiV2Document
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.AuthSideButton
import com.elvaria.jalderel.ui.AuthSpinIndicator
import com.elvaria.jalderel.ui.AuthTextLink
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The AI document page (zhuj_ai_doc, zhuj_ai_file, zhuj_ai_v2_doc): the document of [fileId] and,
 * in [mode] "v2", its reviewed export as DOCX or PDF, which the server keeps for members.
 */
@Composable
fun ZhujAiDocPreview(fileId: String, title: String, mode: String) {
    val nav = rememberZhujNav()
    val v2 = mode == "v2"
    val doc = remember { mutableStateOf<AiV2Document?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val note = remember { mutableStateOf("") }
    val upgrade = remember { mutableStateOf("") }
    val pendingFormat = remember { mutableStateOf("") }
    val exportTicket = remember { mutableIntStateOf(0) }
    val exporting = remember { mutableStateOf(false) }
    val v2ExportedUrl = remember { mutableStateOf("") }
    val v2ExportedName = remember { mutableStateOf("") }

    LaunchedEffect(fileId) {
        if (!v2) return@LaunchedEffect
        val (response, failure) = zhujCall { loadDocument(fileId) }
        if (response != null && response.statusCode in 200..299) {
            doc.value = AiTemplateParser.parseFileInfo(AiTemplateParser.parseJson(response.body)?.get("data"))
        } else {
            error.value = failure ?: response?.let { AiTemplateParser.parseHttpError(it.statusCode, it.body).message }
        }
    }
    LaunchedEffect(exportTicket.intValue) {
        if (exportTicket.intValue == 0) return@LaunchedEffect
        exporting.value = true
        upgrade.value = ""
        val (response, failure) = zhujCall { zhujAiDocPreviewFetch(fileId, pendingFormat) }
        exporting.value = false
        if (response != null && response.statusCode in 200..299) {
            val data = AiTemplateParser.parseJson(response.body)?.get("data") as? JsonObject
            v2ExportedUrl.value = data?.get("fileUrl")?.jsonPrimitive?.contentOrNull.orEmpty()
            v2ExportedName.value = data?.get("fileName")?.jsonPrimitive?.contentOrNull.orEmpty()
            note.value = "正式版已生成：${v2ExportedName.value}"
            error.value = null
        } else if (response == null) {
            error.value = failure ?: "导出失败，请重试"
        } else {
            val httpError = AiTemplateParser.parseHttpError(response.statusCode, response.body)
            // A member-only export shows the upgrade prompt rather than an error.
            if (httpError.needUpgrade || httpError.code == "MEMBER_REQUIRED") upgrade.value = httpError.message
            else error.value = httpError.message
        }
    }

    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            AuthTextLink("返回", AuthColors.secondary) { nav.close() }
            Text(doc.value?.displayName ?: title.ifBlank { "AI 文件" }, color = AuthColors.ink, fontSize = 17.sp)
        }
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            val current = doc.value
            if (v2 && current == null && error.value == null) AuthSpinIndicator(Modifier.size(28.dp))
            if (current != null) {
                Text("格式：" + current.effectiveFormats.joinToString(" / ") { it.uppercase() }, color = AuthColors.secondary, fontSize = 14.sp)
                current.createdAt?.let { Text("生成于 $it", color = AuthColors.muted, fontSize = 12.sp) }
                Spacer(Modifier.height(16.dp))
                for (format in current.effectiveFormats) {
                    AuthPrimary(if (format == "pdf") "导出正式版 PDF" else "导出正式版 Word", enabled = !exporting.value) {
                        pendingFormat.value = format
                        exportTicket.intValue++
                    }
                    Spacer(Modifier.height(8.dp))
                }
            }
            error.value?.let { Text(it, color = AuthColors.danger, fontSize = 13.sp) }
            if (note.value.isNotEmpty()) Text(note.value, color = AuthColors.secondary, fontSize = 13.sp)
            if (upgrade.value.isNotEmpty()) {
                Text(upgrade.value, color = AuthColors.danger, fontSize = 13.sp)
                AuthSideButton("开通会员") { nav.open("zhuj_upgrade") }
            }
        }
    }
}
