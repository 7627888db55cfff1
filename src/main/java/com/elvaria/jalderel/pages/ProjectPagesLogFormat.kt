/*
 * Lets a project choose the log template used for construction, supervision or safety logs. A
 * photo of a blank form is uploaded and recognised into named fields, which are checked and saved
 * as a custom template; custom templates can also be made default, or the system template
 * restored. ZhujLogFormat owns the state holders and two effects. One loads the template list
 * whenever projectId or reload changes, and the other performs the request named by action each
 * time ticket is bumped. PurposeCard, queueFormImage and LogItemCard only write pending values and
 * the action name before bumping ticket, and the remaining helpers compute labels or edit field
 * lists without touching state.
 */
@file:JvmMultifileClass
@file:JvmName("ProjectPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.api.RecognizeResult
import app.api.SaveResult
import app.model.LogPhotoRequest
import app.model.LogTemplateField
import app.model.LogTemplateRecord
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.PermissionPurposeGate
import com.elvaria.jalderel.ui.PermissionPurposeKind
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.ProjectSectionTitle
import com.elvaria.jalderel.ui.rememberPermissionPurposeGate
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/** 日志格式（zhuj_log_format）：拍空白表识别栏目，核对后保存为本项目默认表；自定义模版设为默认或恢复系统模版。 */
@Composable
fun ZhujLogFormat(projectId: String) {
    val nav = rememberZhujNav()
    val purposeGate = rememberPermissionPurposeGate()
    val confirming = remember { mutableStateOf(false) }
    val templateName = remember { mutableStateOf("") }
    val fields = remember { mutableStateOf<List<LogTemplateField>>(emptyList()) }
    val action = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }
    // logType starts as CONSTRUCTION; it picks the default name shown, is sent with recognise,
    // save, restore and set-default, and LogItemCard can switch it.
    val logType = remember { mutableStateOf("CONSTRUCTION") }
    val error = remember { mutableStateOf("") }
    val pendingPath = remember { mutableStateOf("") }
    val pendingName = remember { mutableStateOf("") }
    val pendingMime = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    val items = remember { mutableStateOf<List<LogTemplateRecord>>(emptyList()) }
    val targetId = remember { mutableStateOf("") }
    val imageUrl = remember { mutableStateOf("") }
    // Bumped after each successful save, restore or set-default, so the first effect fetches the
    // template list again.
    val reload = remember { mutableIntStateOf(0) }
    LaunchedEffect(projectId, reload.intValue) {
        val config = loadLogTemplateConfig(projectId)
        // A null config leaves an empty list; an error from it is shown, and this effect never
        // clears error on a later successful load.
        items.value = config?.data?.items.orEmpty()
        config?.error?.let { error.value = it }
    }
    LaunchedEffect(ticket.intValue) {
        // Key 0 is the initial composition, when no action has been requested yet.
        if (ticket.intValue == 0) return@LaunchedEffect
        val name = action.value
        // The name is read and then cleared, and any earlier error is wiped before the new request
        // starts.
        action.value = ""
        error.value = ""
        when (name) {
            "upload" -> {
                val (photo, uploadError) = zhujCall { ZhujLogFormatImageColumn_uploadImage(projectId, pendingPath, pendingName, pendingMime) }
                // The upload result is only used when it is a LogPhotoRequest with a url; anything
                // else shows the upload error, or empty text when zhujCall gave none, and stops
                // before recognition.
                val url = (photo as? LogPhotoRequest)?.url
                if (url == null) {
                    error.value = uploadError.orEmpty()
                    return@LaunchedEffect
                }
                // The url is kept so that the later save sends the same image.
                imageUrl.value = url
                val (recognized, recognizeError) = zhujCall { ZhujLogFormatImageColumn_identifyLog(projectId, url, logType) }
                val result = recognized as? RecognizeResult
                val data = result?.data
                // The recognise result's own error takes precedence over the call error; on
                // success the recognised name and fields replace the editable ones and the confirm
                // step opens.
                if (data == null) {
                    error.value = result?.error ?: recognizeError.orEmpty()
                } else {
                    templateName.value = data.name
                    fields.value = data.fields
                    confirming.value = true
                }
            }
            "save" -> {
                val (saved, saveError) = zhujCall { ZhujLogFormatImageColumn_saveLog(projectId, templateName, logType, fields, imageUrl) }
                val result = saved as? SaveResult
                // A failed save keeps the confirm step open with its edits; success closes it and
                // reloads the list.
                if (result?.data == null) {
                    error.value = result?.error ?: saveError.orEmpty()
                } else {
                    confirming.value = false
                    reload.intValue++
                }
            }
            "restore" -> if (restoreLogTemplateDefault(projectId, logType.value)) reload.intValue++
            "default" -> if (setLogTemplateDefault(projectId, targetId.value, logType.value)) reload.intValue++
        }
    }
    // Picks the first default template whose type matches logType ignoring case, so a stored
    // safety matches SAFETY; without a match, the name falls back to 系统标准 plus the logTypeLabel of
    // the type.
    val currentName = items.value.firstOrNull { it.isDefault && it.logType.equals(logType.value, ignoreCase = true) }?.name
        ?: ("系统标准" + logTypeLabel(logType.value))
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        // Back first leaves the confirm step and stays on the page; only a back press with no
        // confirmation open closes the page.
        ProjectPageHeader("日志格式", onBack = { if (confirming.value) confirming.value = false else nav.close() })
        LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
            item {
                // The whole form sits in one lazy item; ZhujLogFormatContent receives action and
                // ticket along with the other holders.
                ZhujLogFormatContent(
                    confirming.value, purposeGate, templateName, fields, action, ticket, currentName, logType, nav, error,
                    pendingPath, pendingName, pendingMime, info, items, targetId,
                )()
            }
        }
    }
}

/** 识别空白表：拍空白表 / 从相册选 (the source form of RecognizeBlankSection, with its texts and rules). */
@Composable
internal fun PurposeCard(
    purposeGate: PermissionPurposeGate, nav: ZhujNav, error: MutableState<String>, pendingPath: MutableState<String>,
    pendingName: MutableState<String>, pendingMime: MutableState<String>, action: MutableState<String>,
    ticket: MutableIntState,
) {
    ProjectSectionTitle("识别空白表")
    Spacer(Modifier.height(12.dp))
    // The camera goes through the permission purpose gate first, while the album pick below calls
    // pickLocalFile directly.
    ProjectOutline("拍空白表", onClick = {
        purposeGate.runCamera(nav.native(), PermissionPurposeKind.CameraTemplate) {
            nav.native().pickLocalFile("camera") { path, name, mime, pickError ->
                if (pickError.isBlank() && path.isNotBlank()) {
                    // Camera results may lack a name or mime: "form.jpg" and "image/jpeg" then.
                    queueFormImage(path, name.ifBlank { "form.jpg" }, mime.ifBlank { "image/jpeg" }, pendingPath, pendingName, pendingMime, action, ticket)
                } else {
                    // A blank error with a blank path still sets a message, so an empty result is
                    // never silent.
                    error.value = pickError.ifBlank { "未拍到空白表" }
                }
            }
        }
    })
    Spacer(Modifier.height(8.dp))
    ProjectPrimary("从相册选", onClick = {
        nav.native().pickLocalFile("image") { path, name, mime, pickError ->
            if (pickError.isBlank() && path.isNotBlank()) {
                // Album picks pass name and mime unchanged, without the fallbacks used for camera
                // shots.
                queueFormImage(path, name, mime, pendingPath, pendingName, pendingMime, action, ticket)
            } else {
                error.value = pickError.ifBlank { "未选择照片" }
            }
        }
    })
}

/**
 * Stores the chosen file where the upload branch of the ticket effect reads it, names the action
 * upload and bumps ticket to start that branch.
 */
private fun queueFormImage(
    path: String, name: String, mime: String, pendingPath: MutableState<String>, pendingName: MutableState<String>,
    pendingMime: MutableState<String>, action: MutableState<String>, ticket: MutableIntState,
) {
    pendingPath.value = path
    pendingName.value = name
    pendingMime.value = mime
    action.value = "upload"
    ticket.intValue++
}

/** 自定义模版一行：名称、类型（默认的标「· 默认」），非默认的可「设为默认」(the source form of TemplateItemContent). */
@Composable
internal fun LogItemCard(
    item: LogTemplateRecord, targetId: MutableState<String>, logType: MutableState<String>, action: MutableState<String>,
    ticket: MutableIntState,
) {
    Text(item.name, color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    Text(templateTypeShort(item.logType) + if (item.isDefault) " · 默认" else "", color = AuthColors.secondary, fontSize = 13.sp)
    // Only non-default templates offer 设为默认, so the current default cannot be sent again from
    // here.
    if (!item.isDefault) {
        Spacer(Modifier.height(6.dp))
        Text("设为默认", Modifier.clickable {
            targetId.value = item.id
            // logType follows the tapped template's type, so the request uses that type and the
            // page switches to it.
            logType.value = item.logType
            action.value = "default"
            ticket.intValue++
        }, color = AuthColors.brand, fontSize = 14.sp)
    }
}

/**
 * Matched after uppercasing, so safety and SAFETY both give 安全; any other value, including
 * CONSTRUCTION, falls back to 施工.
 */
internal fun templateTypeShort(logType: String): String = when (logType.uppercase()) {
    "SUPERVISION" -> "监理"
    "SAFETY" -> "安全"
    else -> "施工"
}

/** A new empty field at the end of a section. */
internal fun addTemplateField(fields: List<LogTemplateField>, section: String): List<LogTemplateField> =
    fields + LogTemplateField(
        id = "f" + (fields.size + 1) + "_" + System.currentTimeMillis(), name = "", section = section, type = "textarea",
        order = (fields.maxOfOrNull { it.order } ?: -1) + 1,
    )

/** 上移/下移: swaps a field with its neighbour in the same section (-1 up, 1 down), orders too; at an end nothing moves. */
internal fun moveTemplateField(fields: List<LogTemplateField>, id: String, step: Int): List<LogTemplateField> {
    // An unknown id returns the list unchanged.
    val field = fields.firstOrNull { it.id == id } ?: return fields
    // Neighbours come from list position within the section, not from the order values, so moves
    // follow the list as it is stored.
    val section = fields.filter { it.section == field.section }
    // The neighbour is step positions away; past either end getOrNull gives null and the list is
    // returned as it is.
    val other = section.getOrNull(section.indexOf(field) + step) ?: return fields
    // Both list positions and order values swap: with a (order 0) then b (order 1) in one section,
    // moving a down puts b with order 0 where a was and a with order 1 where b was, and fields of
    // other sections are untouched.
    return fields.map { if (it.id == field.id) other.copy(order = field.order) else if (it.id == other.id) field.copy(order = other.order) else it }
}
