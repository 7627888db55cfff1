/*
 * Holds two AI pages and their input helpers, compiled into the shared AccountPagesKt facade
 * class. Each page keeps its state in remembered MutableStates and does its network work in
 * LaunchedEffects keyed on integer tickets. A tap sets the inputs an effect needs, then increments
 * its ticket, which cancels any running run of that effect and starts a new one. zhujCall hands
 * each effect a (result, failure) pair. The document page loads, exports and then saves or
 * forwards through two chained tickets. The chat runs open, create or send by the action string
 * and streams replies into the message list.
 */
@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import ai.template.AiTemplateParser
import ai.template.AiV2Document
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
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
import app.model.AiAgentRequest
import app.model.ChatMessage
import app.model.ChatSession
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import com.elvaria.jalderel.ui.AuthLineField
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.ui.draw.clip
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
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
    // Starts at 0, and the effect below skips 0, so nothing exports on first composition.
    val exportTicket = remember { mutableIntStateOf(0) }
    val exporting = remember { mutableStateOf(false) }
    val v2ExportedUrl = remember { mutableStateOf("") }
    val v2ExportedName = remember { mutableStateOf("") }
    // Has no zero guard here, so the effect keyed on it also runs once on first composition.
    val actionTicket = remember { mutableIntStateOf(0) }
    val wechat = remember { mutableStateOf(false) }
    val reviewedDownload = remember { mutableStateOf(false) }
    val job = remember { mutableStateOf("") }
    val v1Ticket = remember { mutableIntStateOf(0) }

    // Keyed on fileId, so a new file reloads. In v1 nothing loads, doc stays null and only the v1
    // controls show.
    LaunchedEffect(fileId) {
        if (!v2) return@LaunchedEffect
        val (response, failure) = zhujCall { loadDocument(fileId) }
        // Only a 2xx reply counts. Otherwise zhujCall's failure wins, and the parsed HTTP error is
        // used only when there was a response but no failure.
        if (response != null && response.statusCode in 200..299) {
            doc.value = AiTemplateParser.parseFileInfo(AiTemplateParser.parseJson(response.body)?.get("data"))
        } else {
            error.value = failure ?: response?.let { AiTemplateParser.parseHttpError(it.statusCode, it.body).message }
        }
    }
    LaunchedEffect(exportTicket.intValue) {
        if (exportTicket.intValue == 0) return@LaunchedEffect
        // exporting disables the export buttons during the call; the upgrade prompt is cleared so
        // an earlier refusal does not linger.
        exporting.value = true
        upgrade.value = ""
        val (response, failure) = zhujCall { zhujAiDocPreviewFetch(fileId, pendingFormat) }
        exporting.value = false
        if (response != null && response.statusCode in 200..299) {
            val data = AiTemplateParser.parseJson(response.body)?.get("data") as? JsonObject
            // Missing fields become "", which keeps the forward button hidden because it shows
            // only for a non-blank URL.
            v2ExportedUrl.value = data?.get("fileUrl")?.jsonPrimitive?.contentOrNull.orEmpty()
            v2ExportedName.value = data?.get("fileName")?.jsonPrimitive?.contentOrNull.orEmpty()
            error.value = null
            // The reviewed file is then downloaded and kept on the device (zhujAiDocPreviewExport).
            wechat.value = false
            reviewedDownload.value = true
            actionTicket.intValue++
        } else if (response == null) {
            error.value = failure ?: "导出失败，请重试"
        } else {
            val httpError = AiTemplateParser.parseHttpError(response.statusCode, response.body)
            // A member-only export shows the upgrade prompt rather than an error.
            if (httpError.needUpgrade || httpError.code == "MEMBER_REQUIRED") upgrade.value = httpError.message
            else error.value = httpError.message
        }
    }

    LaunchedEffect(actionTicket.intValue) {
        zhujAiDocPreviewExport(v2, nav, actionTicket, doc, pendingFormat, wechat, reviewedDownload, upgrade, v2ExportedUrl, note, v2ExportedName, title)
    }
    // v1: "export" keeps the reviewed file on the server, "share" downloads it and hands it to WeChat.
    LaunchedEffect(v1Ticket.intValue) {
        zhujAiDocExport(v2, title, nav, v1Ticket, job, exporting, upgrade, fileId, error, v2ExportedUrl, v2ExportedName, note)
    }

    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            AuthTextLink("返回", AuthColors.secondary) { nav.close() }
            // Prefers the loaded document's name, then the passed title, then "AI 文件" when the
            // title is blank.
            Text(doc.value?.displayName ?: title.ifBlank { "AI 文件" }, color = AuthColors.ink, fontSize = 17.sp)
        }
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            val current = doc.value
            // The spinner shows only while v2 is still loading; a load error removes it.
            if (v2 && current == null && error.value == null) AuthSpinIndicator(Modifier.size(28.dp))
            if (current != null) {
                // For example, effectiveFormats ["docx", "pdf"] shows "格式：DOCX / PDF" and leads to
                // two export buttons below.
                Text("格式：" + current.effectiveFormats.joinToString(" / ") { it.uppercase() }, color = AuthColors.secondary, fontSize = 14.sp)
                current.createdAt?.let { Text("生成于 $it", color = AuthColors.muted, fontSize = 12.sp) }
                Spacer(Modifier.height(16.dp))
                for (format in current.effectiveFormats) {
                    AuthPrimary(if (format == "pdf") "导出正式版 PDF" else "导出正式版 Word", enabled = !exporting.value) {
                        // pendingFormat is set before the ticket moves, because the relaunched
                        // effect reads it.
                        pendingFormat.value = format
                        exportTicket.intValue++
                    }
                    Spacer(Modifier.height(8.dp))
                }
                // The exported file again, handed to WeChat.
                if (v2ExportedUrl.value.isNotBlank()) AuthSideButton("转发微信") {
                    // Goes down the same save path as a finished export, but with wechat true, so
                    // the file is forwarded.
                    wechat.value = true
                    reviewedDownload.value = true
                    actionTicket.intValue++
                }
            }
            if (!v2) {
                AuthPrimary("导出正式版 Word", enabled = !exporting.value) {
                    job.value = "export"
                    v1Ticket.intValue++
                }
                // v2ExportedUrl is handed to zhujAiDocExport, so in v1 the forward button appears
                // once that call has filled it.
                if (v2ExportedUrl.value.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    AuthSideButton("转发微信") {
                        job.value = "share"
                        v1Ticket.intValue++
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
            error.value?.let { Text(it, color = AuthColors.danger, fontSize = 13.sp) }
            if (note.value.isNotEmpty()) Text(note.value, color = AuthColors.secondary, fontSize = 13.sp)
            if (upgrade.value.isNotEmpty()) {
                Text(upgrade.value, color = AuthColors.danger, fontSize = 13.sp)
                // Opens the membership page.
                AuthSideButton("开通会员") { nav.open("zhuj_upgrade") }
            }
        }
    }
}

/**
 * The legacy AI chat (zhuj_ai_chat, and the shell's AI tab when v2 is off): a streamed reply per
 * question, and the list of earlier chats to reopen or start anew.
 */
@Composable
fun ZhujAiChat(initialSessionId: String, shellTab: Int = 3) {
    val nav = rememberZhujNav()
    val dismissKeyboard = rememberDismissKeyboard()
    val sessionId = remember { mutableStateOf(initialSessionId) }
    val messages = remember { mutableStateOf<List<ChatMessage>>(emptyList()) }
    val sessions = remember { mutableStateOf<List<ChatSession>>(emptyList()) }
    val showSessions = remember { mutableStateOf(false) }
    val streaming = remember { mutableStateOf("") }
    val progress = remember { mutableStateOf("") }
    val pendingAsk = remember { mutableStateOf("") }
    val draft = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // An initial session starts with action "open" and ticket 1, so its history loads on first
    // composition. A blank id gives "" and 0, which the when below ignores.
    val action = remember { mutableStateOf(if (initialSessionId.isBlank()) "" else "open") }
    val ticket = remember { mutableIntStateOf(if (initialSessionId.isBlank()) 0 else 1) }
    val voice = remember { AiVoiceState() }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val purposeGate = remember { com.elvaria.jalderel.ui.PermissionPurposeGate() }
    val showAttach = remember { mutableStateOf(false) }
    val uploadQueue = remember { mutableStateOf<List<AiPendingUpload>>(emptyList()) }
    val uploadKick = remember { mutableIntStateOf(0) }
    val imageUrls = remember { mutableStateOf<List<String>>(emptyList()) }

    // Picked files upload one by one; the uploaded ones go with the next question.
    LaunchedEffect(uploadKick.intValue) { uploadAiAttachments(uploadQueue, imageUrls) { error.value = it.orEmpty() } }
    LaunchedEffect(showSessions.value) {
        // The list is fetched each time it is opened; on failure the previous list stays.
        if (showSessions.value) zhujCall { listSessionsFrom(ZhujJalderelServices.ai()) }.first?.let { sessions.value = it }
    }
    LaunchedEffect(ticket.intValue) {
        // The ticket value at launch goes to the collector together with the ticket state itself.
        val epoch = ticket.intValue
        when (action.value) {
            "open" -> {
                val (history, failure) = zhujCall { loadSelectedSessionMessages(ZhujJalderelServices.ai(), sessionId) }
                if (history != null) messages.value = history
                error.value = failure.orEmpty()
            }
            "create" -> {
                val (created, failure) = zhujCall { createSessionFrom(ZhujJalderelServices.ai()) }
                if (created != null) sessionId.value = created
                error.value = failure.orEmpty()
            }
            "send" -> {
                // Read here because the send button stores the question before moving the ticket.
                val question = pendingAsk.value
                streaming.value = ""
                error.value = ""
                val reply = StringBuilder()
                // Holders the collector writes into during the stream; they are read after collect
                // returns. BooleanRef starts false.
                val sawTerminal = BooleanRef()
                val doneFileId = ObjectRef<String>().apply { element = "" }
                val doneFileName = ObjectRef<String>().apply { element = "" }
                // A blank session id and an empty image list are both sent as null.
                val request = AiAgentRequest(question, sessionId.value.ifBlank { null }, images = imageUrls.value.ifEmpty { null })
                // Cleared once captured in the request, so these images do not ride along with the
                // next question.
                imageUrls.value = emptyList()
                val (_, failure) = zhujCall {
                    ZhujJalderelServices.ai().buildRequestFlow(request).collect(
                        AiChatStreamCollector(epoch, reply, sawTerminal, doneFileId, doneFileName, ticket, streaming, sessionId, progress, error),
                    )
                }
                // A call failure wins. Without one, a stream that never reached its terminal event
                // and left no error is reported as interrupted.
                if (failure != null) error.value = failure
                else if (!sawTerminal.element && error.value.isEmpty()) error.value = "AI 回复中断，请稍后重试"
                // The question stands as PendingAskItem while the reply streams; then both join the list.
                messages.value = messages.value + ChatMessage(role = "user", content = question)
                if (streaming.value.isNotEmpty()) {
                    messages.value = messages.value + ChatMessage(
                        role = "assistant",
                        content = streaming.value,
                        fileId = doneFileId.element.ifBlank { null },
                        fileName = doneFileName.element.ifBlank { null },
                    )
                }
                streaming.value = ""
                progress.value = ""
                // Clearing pendingAsk removes the pending bubbles and enables the send button
                // again.
                pendingAsk.value = ""
            }
        }
    }

    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The back link is hidden only when the chat sits in shell tab 3, the default.
            if (shellTab != 3) AuthTextLink("返回", AuthColors.secondary) { nav.close() }
            Text("AI 助手", Modifier.weight(1f).padding(horizontal = 12.dp), color = AuthColors.ink, fontSize = 17.sp)
            AuthTextLink("历史") { showSessions.value = !showSessions.value }
        }
        if (showSessions.value) {
            Column(Modifier.fillMaxWidth().background(AuthColors.card).padding(horizontal = 16.dp)) {
                sessionRail(dismissKeyboard, showSessions, sessionId, messages, streaming, pendingAsk, action, ticket, sessions)
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                val itemContent = ItemsIndexedItemContent(messages.value, dismissKeyboard, nav)
                items(messages.value.size) { index -> itemContent(this, index) }
                // The waiting question and its growing reply show below the history until the send
                // run finishes.
                if (pendingAsk.value.isNotEmpty()) {
                    item { PendingAskItem(pendingAsk)(this) }
                    item { StreamingBubble(streaming)(this) }
                }
            }
            AiVoiceCard(voice, Modifier.align(Alignment.Center))
            AiBottomSheet(showAttach) { AttachChoiceCallback(nav, scope, purposeGate, showAttach, error, uploadQueue, uploadKick)() }
        }
        if (progress.value.isNotEmpty()) Text(progress.value, Modifier.padding(horizontal = 16.dp), color = AuthColors.secondary, fontSize = 13.sp)
        if (error.value.isNotEmpty()) Text(error.value, Modifier.padding(horizontal = 16.dp), color = AuthColors.danger, fontSize = 13.sp)
        // Shows uploaded image URLs first, then the local paths still waiting in the queue.
        AiAttachmentRow(imageUrls.value + uploadQueue.value.map { it.path }, scope, imageUrls, uploadQueue)
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            AiAddButton { showAttach.value = true }
            AiDraftInput(voice, pendingAsk.value.isNotEmpty(), draft, nav) { error.value = it.orEmpty() }
            // Disabled while a reply is pending, so only one send runs at a time.
            AuthSideButton("发送", enabled = pendingAsk.value.isEmpty()) {
                val question = draft.value.trim()
                // A draft that is empty after trimming shows an error and sends nothing.
                if (question.isEmpty()) {
                    error.value = "请输入问题"
                } else {
                    dismissKeyboard()
                    draft.value = ""
                    // The question and action are stored before the ticket increment, because the
                    // relaunched effect reads both.
                    pendingAsk.value = question
                    action.value = "send"
                    ticket.intValue += 1
                }
            }
        }
    }
}

/**
 * One chat message as a bubble: the user's on the brand colour, the assistant's on a card; a
 * message with a file shows its name, and tapping it hands the file's id and name to [onRegenerate].
 */
@Composable
internal fun LegacyBubble(message: ChatMessage, onRegenerate: (String, String) -> Unit) {
    // Only role "user" counts as the user's own message; every other role is drawn as the
    // assistant's.
    val mine = message.role == "user"
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = if (mine) androidx.compose.foundation.layout.Arrangement.End else androidx.compose.foundation.layout.Arrangement.Start) {
        Column(Modifier.clip(RoundedCornerShape(12.dp)).background(if (mine) AuthColors.brand else AuthColors.card).padding(10.dp)) {
            Text(message.content, color = if (mine) AuthColors.onBrand else AuthColors.ink, fontSize = 15.sp)
            // No link shows without a file name; a missing file id is passed as "".
            message.fileName?.let { name -> AuthTextLink(name) { onRegenerate(message.fileId.orEmpty(), name) } }
        }
    }
}

/** The host's recording at [path] ("ERR:…" when it has none) as text, or the reason it has none. */
internal suspend fun recognizeChatVoice(path: String): Pair<String, String?> {
    // A blank path or one starting "ERR:" yields no text. The reason is the text after the prefix,
    // or "没有录音" when that is blank; for example, "ERR:" alone gives "没有录音".
    if (path.isBlank() || path.startsWith("ERR:")) return Pair("", path.removePrefix("ERR:").ifBlank { "没有录音" })
    val (text, failure) = zhujCall { transcribeVoice(path) }
    // On failure the text is "" and the second value carries zhujCall's message.
    return Pair(text.orEmpty(), failure)
}

/** The question waiting for its reply. */
internal fun readPendingAsk(pendingAsk: androidx.compose.runtime.MutableState<String>): String = pendingAsk.value

/** The session the state holds now. */
internal fun readSessionId(sessionId: androidx.compose.runtime.MutableState<String>): String = sessionId.value

/** The MIME type of a v2 document in [format] ("pdf", else Word). */
internal fun v2DocMime(format: String): String =
    if (format == "pdf") "application/pdf" else "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

/**
 * The question input of the chat and the v2 page: the field and the mic, or the hold-to-talk bar; the host records and
 * the recognized words become the draft, to read over before sending.
 */
@Composable
internal fun RowScope.AiDraftInput(voice: AiVoiceState, busy: Boolean, draft: MutableState<String>, nav: ZhujNav, onError: (String?) -> Unit) {
    // In voice mode the hold-to-talk bar replaces the field. A begin result starting "ERR:" is
    // thrown with the prefix removed; any other result clears the error.
    if (voice.voiceMode) {
        // Returns to typing without touching the draft.
        AiKeyboardButton { voice.voiceMode = false }
        AiHoldToTalkBar(
            state = voice,
            busy = busy,
            beginVoice = { nav.native().beginVoice().takeIf { it.startsWith("ERR:") }?.let { throw IllegalStateException(it.removePrefix("ERR:")) } ?: onError(null) },
            endVoice = { nav.native().endVoice() },
            recognize = { path -> recognizeChatVoice(path) },
            onText = { text ->
                draft.value = text
                voice.voiceMode = false
            },
            onError = onError,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
        )
    } else {
        // Every keystroke writes straight to draft, the same state the recognized text replaces.
        Box(Modifier.weight(1f)) { AuthLineField(draft.value, { draft.value = it }, "输入问题", keyboardType = KeyboardType.Text) }
        // Switches to voice mode; the recognized words later overwrite the draft and switch back.
        AiMicButton { voice.voiceMode = true }
    }
}
