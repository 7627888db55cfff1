@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import ai.template.AiV2Message
import ai.template.Done
import ai.template.ErrorEvent
import ai.template.MessageStatus
import ai.template.NeedProject
import ai.template.QuotaExceeded
import ai.template.Start
import ai.template.Token
import aichat.AiV2EventDecoder
import aichat.AiV2EventParser
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthLineField
import com.elvaria.jalderel.ui.AuthSideButton
import com.elvaria.jalderel.ui.AuthTextLink
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import json.getInt
import json.getString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Rewrites the newest assistant message of [messages] with [patch]. */
internal fun patchAssistant(messages: MutableState<List<AiV2Message>>, patch: (AiV2Message) -> AiV2Message) {
    val index = messages.value.indexOfLast { !it.isUser }
    if (index >= 0) messages.value = messages.value.toMutableList().also { it[index] = patch(it[index]) }
}

/**
 * The AI assistant v2 (zhuj_ai_v2 and the shell's AI tab when v2 is on): a streamed reply per
 * question in the open session, and the list of sessions to reopen.
 */
@Composable
fun ZhujAiV2(
    photoPath: String, prompt: String, autoSend: Boolean, hidePrompt: Boolean, initialSessionId: String,
    appearTick: Int, shellTab: Int, photoId: String = "", sendKey: String = "", projectId: String = "",
    userTemplateId: String = "", userTemplateName: String = "", templateScope: String = "",
    templateProjectId: String = "", templateLogType: String = "",
) {
    val nav = rememberZhujNav()
    val dismissKeyboard = rememberDismissKeyboard()
    val sessionId = remember { mutableStateOf(initialSessionId) }
    val title = remember { mutableStateOf("新对话") }
    val messages = remember { mutableStateOf<List<AiV2Message>>(emptyList()) }
    val sessions = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val showHistory = remember { mutableStateOf(false) }
    val draft = remember { mutableStateOf("") }
    val pendingSendText = remember { mutableStateOf<String?>(prompt.takeIf { autoSend && it.isNotBlank() }) }
    val generating = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val needProjectPrompt = remember { mutableStateOf<String?>(null) }
    val sessionTicket = remember { mutableIntStateOf(0) }
    val ticket = remember { mutableIntStateOf(if (pendingSendText.value != null) 1 else 0) }

    LaunchedEffect(sessionTicket.intValue, appearTick) {
        zhujCall { ZhujJalderelServices.aiV2().listSessions() }.first?.takeIf { it.statusCode in 200..299 }?.let { response ->
            sessions.value = (v2Data(response.body) as? JsonArray)?.mapNotNull { it as? JsonObject }.orEmpty()
        }
    }
    LaunchedEffect(initialSessionId) {
        if (initialSessionId.isBlank()) return@LaunchedEffect
        val (response, failure) = zhujCall { ZhujJalderelServices.aiV2().getSession(initialSessionId) }
        val detail = response?.takeIf { it.statusCode in 200..299 }?.let { v2Data(it.body) as? JsonObject }
        if (detail == null) {
            error.value = failure ?: "会话加载失败"
            return@LaunchedEffect
        }
        title.value = detail.getString("title").orEmpty().ifBlank { "新对话" }
        messages.value = (detail["messages"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.map {
            AiV2Message(it.getString("id").orEmpty(), it.getString("role").orEmpty(), it.getString("content").orEmpty())
        }
    }
    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        val myTicket = ticket.intValue
        val body = (pendingSendText.value ?: draft.value).trim()
        pendingSendText.value = null
        if (body.isBlank()) {
            error.value = "请输入问题或上传图片"
            return@LaunchedEffect
        }
        draft.value = ""
        error.value = null
        val stamp = zhujNowMillis().toString()
        messages.value = messages.value +
            AiV2Message("u_$stamp", "user", body, hidePrompt = hidePrompt) +
            AiV2Message("a_$stamp", "assistant", "", MessageStatus.STREAMING)
        generating.value = true
        paintJalderelFrame()
        val payload = buildJsonObject {
            put("message", body)
            if (sessionId.value.isNotBlank()) put("sessionId", sessionId.value)
            projectId.takeIf { it.isNotBlank() }?.let { put("projectId", it) }
            userTemplateId.takeIf { it.isNotBlank() }?.let { put("userTemplateId", it) }
        }.toString()
        val decoder = AiV2EventDecoder(AiV2EventParser::parse)
        val reply = StringBuilder()
        var settled = false
        val (_, failure) = zhujCall {
            ZhujJalderelServices.aiV2().streamSession(payload).collect { line ->
                for (event in decoder.feed(line)) {
                    if (ticket.intValue != myTicket) return@collect
                    when (event) {
                        is Start -> if (event.sessionId.isNotBlank()) sessionId.value = event.sessionId
                        is Token -> {
                            reply.append(event.text)
                            patchAssistant(messages) { it.copy(content = reply.toString()) }
                        }
                        is Done -> {
                            settled = true
                            event.sessionId?.takeIf { it.isNotBlank() }?.let { sessionId.value = it }
                            val answer = event.reply?.takeIf { it.isNotBlank() } ?: reply.toString()
                            patchAssistant(messages) { m ->
                                m.copy(
                                    content = answer.ifBlank { if (event.stopped) "（已停止生成）" else m.content.ifBlank { "（没有回复内容）" } },
                                    status = when {
                                        event.stopped -> MessageStatus.STOPPED
                                        event.refused -> MessageStatus.REFUSED
                                        else -> MessageStatus.COMPLETE
                                    },
                                    refused = event.refused || m.refused,
                                    needProject = event.needProject || m.needProject,
                                )
                            }
                        }
                        is NeedProject -> {
                            patchAssistant(messages) { it.copy(needProject = true, needProjectReason = event.reason) }
                            needProjectPrompt.value = event.reason?.takeIf { it.isNotBlank() } ?: "写这份资料要先选项目"
                        }
                        is QuotaExceeded -> {
                            error.value = event.message ?: "次数已用完"
                            patchAssistant(messages) { it.copy(content = error.value.orEmpty(), status = MessageStatus.ERROR, errorText = error.value) }
                        }
                        is ErrorEvent -> {
                            settled = true
                            error.value = event.message
                            patchAssistant(messages) { it.copy(status = MessageStatus.ERROR, errorText = event.message) }
                        }
                        else -> Unit
                    }
                    paintJalderelFrame()
                }
            }
        }
        if (ticket.intValue != myTicket) return@LaunchedEffect
        if (!settled) {
            error.value = failure ?: error.value ?: "AI 回复中断，请稍后重试"
            patchAssistant(messages) { if (it.status == MessageStatus.STREAMING) it.copy(status = MessageStatus.ERROR, errorText = error.value) else it }
        }
        generating.value = false
        sessionTicket.intValue++
        paintJalderelFrame()
    }

    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            if (shellTab != 3) AuthTextLink("返回", AuthColors.secondary) { nav.close() }
            Text(title.value, Modifier.weight(1f).padding(horizontal = 12.dp), color = AuthColors.ink, fontSize = 17.sp)
            AuthTextLink("历史") { showHistory.value = !showHistory.value }
        }
        if (showHistory.value) {
            Column(Modifier.fillMaxWidth().background(AuthColors.card).padding(horizontal = 16.dp)) {
                for (session in sessions.value) {
                    val count = session.getInt("messageCount") ?: 0
                    AuthTextLink(session.getString("title").orEmpty().ifBlank { "新对话" } + "（$count 条）", AuthColors.ink) {
                        showHistory.value = false
                        nav.open("zhuj_ai_v2", "sessionId" to session.getString("id").orEmpty())
                    }
                }
            }
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
            items(messages.value.filterNot { it.isUser && it.hidePrompt }) { m ->
                Text(
                    m.content.ifEmpty { if (m.status == MessageStatus.STREAMING) "正在思考…" else m.errorText.orEmpty() },
                    Modifier.padding(vertical = 4.dp),
                    color = if (m.isUser) AuthColors.brand else AuthColors.ink, fontSize = 15.sp,
                )
            }
        }
        needProjectPrompt.value?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = AuthColors.secondary, fontSize = 13.sp) }
        error.value?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = AuthColors.danger, fontSize = 13.sp) }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { AuthLineField(draft.value, { draft.value = it }, "输入问题", keyboardType = KeyboardType.Text) }
            AuthSideButton("发送", enabled = !generating.value) {
                dismissKeyboard()
                ticket.intValue++
            }
        }
    }
}

/** The `data` of a JSON reply body, or null. */
private fun v2Data(body: String) = ai.template.AiTemplateParser.parseJson(body)?.get("data")
