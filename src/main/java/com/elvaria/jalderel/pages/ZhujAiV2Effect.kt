/*
 * Carries out one-shot AI chat commands inside a Compose effect. A caller writes a command name
 * into action and bumps ticket. The effect dispatches on that name, calls the AI services and
 * writes the results back into the shared MutableState holders. "stop" runs first and returns
 * early. The history and session commands are single request/response calls through zhujCall,
 * which yields a result and an error-message pair. "send"/"resend" posts a JSON payload, decodes
 * the streamed chunks into events and folds each event into the trailing assistant message. Every
 * run that reaches the end clears action and repaints, and streamed state is only written while
 * ticket still equals the value captured at start.
 */
package com.elvaria.jalderel.pages

import ai.template.AiEvent
import ai.template.AiUserTemplate
import aichat.AiV2EventDecoder
import ai.template.AiV2DocumentCard
import ai.template.AiV2LocalImage
import ai.template.AiV2Message
import ai.template.AiV2Turn
import ai.template.Done
import ai.template.ErrorEvent
import ai.template.Document
import ai.template.MessageStatus
import ai.template.NeedProject
import ai.template.QuotaExceeded
import ai.template.Start
import ai.template.Token
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujAiEntry
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import app.model.HistoryFile
import app.model.Project
import app.api.ApiException
import reducer.stopTurn

/** Runs the pending AI v2 [action] each time [ticket] is bumped. */
@Composable
internal fun ZhujAiV2Effect(
    nav: ZhujNav,
    ticket: MutableIntState,
    action: MutableState<String>, recovering: MutableState<Boolean>, generating: MutableState<Boolean>,
    recoverEpoch: MutableIntState, messages: MutableState<List<AiV2Message>>,
    sessionId: MutableState<String>, error: MutableState<String?>,
    pendingSession: MutableState<String>, renameDraft: MutableState<String>,
    historyDeletingId: MutableState<String?>, historyFiles: MutableState<List<HistoryFile>>,
    historyRestoringId: MutableState<String?>, historyClearing: MutableState<Boolean>,
    linkedProject: MutableState<Project?>, bannerMessage: MutableState<String?>,
    historyTicket: MutableIntState, title: MutableState<String>, showHistory: MutableState<Boolean>,
    sessionProjectId: MutableState<String?>, allProjects: MutableState<List<Project>>,
    sessionTicket: MutableIntState, pendingSendText: MutableState<String?>,
    draft: MutableState<String>, imageUrls: MutableState<List<String>>,
    pendingDisplayImages: MutableState<List<String>>, selectedTemplate: MutableState<AiUserTemplate?>,
    templateProjectPrompt: MutableState<String?>, uploadQueue: MutableState<List<AiPendingUpload>>,
    lastUserText: MutableState<String>, lastUserImages: MutableState<List<String>>,
    lastUserTemplate: MutableState<AiUserTemplate?>, pendingHidePrompt: MutableState<Boolean>,
    needProjectPrompt: MutableState<String?>, legacy: MutableState<Boolean>,
) {
    // Keyed on the ticket value, so each bump cancels the coroutine still running for the previous
    // value and starts a new one; that cancellation is what the CancellationException branch and
    // the myTicket comparisons further down deal with.
    LaunchedEffect(ticket.intValue) {
        // Zero is treated as "no command yet", so the first composition does nothing.
        if (ticket.intValue == 0) return@LaunchedEffect
        // Captured once; a later mismatch with ticket.intValue means a newer command has replaced
        // this run.
        val myTicket = ticket.intValue
        val api = ZhujJalderelServices.aiV2()

        // Stop is handled before the dispatch so it applies at once, whatever the stream loop of
        // an earlier run is doing, and it clears action and repaints on its own path.
        if (action.value == "stop") {
            recovering.value = false
            generating.value = false
            // Bumped so anything keyed on recoverEpoch sees a new value after recovery is switched
            // off.
            recoverEpoch.intValue++
            patchAssistant(messages) { m ->
                if (m.status != MessageStatus.STREAMING && m.status != MessageStatus.RECOVERING) {
                    // Messages that are neither streaming nor recovering are already final and are
                    // left unchanged.
                    m
                } else {
                    // An in-flight message is wrapped in a turn with a null first part and both
                    // flags false, and the message that stopTurn returns replaces it.
                    stopTurn(AiV2Turn(null, m, false, false)).message
                }
            }
            // Painted before the network call so the stopped message shows while stopSession is
            // awaited.
            paintJalderelFrame()
            // A blank id means no Start event ever gave this chat a server session, so there is
            // nothing to stop remotely.
            if (sessionId.value.isNotBlank()) {
                val (_, stopErr) = zhujCall { api.stopSession(sessionId.value) }
                if (stopErr != null) error.value = stopErr
            }
            // Cleared here because this branch returns before the common cleanup at the end of the
            // effect.
            action.value = ""
            paintJalderelFrame()
            return@LaunchedEffect
        }

        when (action.value) {
            "openHistory" -> {
                // pendingSession holds the id that the history and session commands act on; a
                // blank id makes each of them a no-op.
                if (pendingSession.value.isNotBlank()) {
                    // The probe's result is stored as the error, so a null result also clears an
                    // earlier message.
                    error.value = openAiDocProbed(nav, pendingSession.value, renameDraft.value)
                }
            }
            "deleteHistory" -> {
                if (pendingSession.value.isNotBlank()) {
                    val id = pendingSession.value
                    // Set only while the request runs, then reset whether it succeeded or not.
                    historyDeletingId.value = id
                    val (_, deleteErr) = zhujCall { ZhujJalderelServices.ai().deleteHistoryFile(id) }
                    historyDeletingId.value = null
                    if (deleteErr == null) {
                        // On success the row is dropped locally instead of reloading the list.
                        historyFiles.value = historyFiles.value.filterNot { it.id == id }
                    } else {
                        error.value = deleteErr
                    }
                }
            }
            "restoreHistory" -> {
                if (pendingSession.value.isNotBlank()) {
                    val id = pendingSession.value
                    historyRestoringId.value = id
                    // The restore call takes a list, so the single id is wrapped in one.
                    val (_, restoreErr) = zhujCall { ZhujJalderelServices.ai().restoreHistoryFiles(listOf(id)) }
                    historyRestoringId.value = null
                    if (restoreErr == null) {
                        // Like delete, a restored entry is removed from the locally held list
                        // without a refetch.
                        historyFiles.value = historyFiles.value.filterNot { it.id == id }
                    } else {
                        error.value = restoreErr
                    }
                }
            }
            "clearHistoryTrash" -> {
                historyClearing.value = true
                // Painted so the busy flag is visible before the request suspends.
                paintJalderelFrame()
                // A blank project id is treated the same as having no linked project.
                val projectId = linkedProject.value?.id?.takeIf { it.isNotBlank() }
                val (r, clearErr) = zhujCall { ZhujJalderelServices.ai().permanentlyDeleteHistory(projectId.orEmpty(), true) }
                historyClearing.value = false
                // Cleared before the outcome is known, so the command cannot run twice even if the
                // banner or error write triggers recomposition.
                action.value = ""
                if (clearErr == null) {
                    // A null result counts as zero deleted and zero failed, so it falls through to
                    // the "nothing to delete" message.
                    val deleted = r?.total ?: 0
                    val failed = r?.files?.size ?: 0
                    // Example: total 3 with 1 failed file gives the third message; total 0 with 2
                    // failed files gives the first.
                    bannerMessage.value =
                        when {
                            deleted == 0 && failed > 0 -> "$failed 个文件云端删除失败，仍保留在回收站"
                            deleted == 0 -> "回收站里没有可彻底删除的文件"
                            failed > 0 -> "已彻底删除 $deleted 个文件，$failed 个云端删除失败"
                            else -> "已彻底删除 $deleted 个文件"
                        }
                    // Bumped so that code keyed on historyTicket sees a change after the trash has
                    // been emptied.
                    historyTicket.intValue++
                } else {
                    error.value = clearErr
                }
            }
            "open" -> {
                if (pendingSession.value.isNotBlank()) {
                    val (o, opErr) = zhujCall { api.getSession(pendingSession.value) }
                    // Assigned even when null, which clears an error left over from an earlier
                    // command.
                    error.value = opErr
                    // If the body is missing or v2SessionDetail gives null, the current session
                    // state is left untouched.
                    val detail = o?.body?.let { v2SessionDetail(it) }
                    if (detail != null) {
                        sessionId.value = detail.id
                        title.value = detail.title.ifBlank { "新对话" }
                        messages.value = detail.messages
                        showHistory.value = false
                        sessionProjectId.value = detail.projectId?.takeIf { it.isNotBlank() }
                        linkedProject.value =
                            sessionProjectId.value?.let { pid -> allProjects.value.firstOrNull { it.id == pid } }
                        if (detail.generating) {
                            // The server is still generating: show a placeholder and resume polling.
                            messages.value =
                                detail.messages +
                                    AiV2Message("poll_" + detail.id, "assistant", "", MessageStatus.RECOVERING)
                            // Both flags go up together with an epoch bump, matching what the
                            // streaming path does when noteV2Drop reports recovery.
                            recovering.value = true
                            generating.value = true
                            recoverEpoch.intValue++
                        } else {
                            recovering.value = false
                            generating.value = false
                        }
                    }
                }
            }
            "rename" -> {
                // Trimmed, so a name made only of spaces is rejected together with the case of
                // having no session.
                val name = renameDraft.value.trim()
                if (sessionId.value.isNotBlank() && name.isNotEmpty()) {
                    val (_, renameErr) = zhujCall { api.updateSessionTitle(sessionId.value, name) }
                    error.value = renameErr
                    if (renameErr == null) {
                        title.value = name
                        // Bumped after a successful rename so session-keyed state sees the new
                        // title.
                        sessionTicket.intValue++
                    }
                }
            }
            "delete" -> {
                if (pendingSession.value.isNotBlank()) {
                    val (_, dErr) = zhujCall { api.deleteSession(pendingSession.value) }
                    error.value = dErr
                    if (dErr == null) {
                        // Only when the deleted session is the open one is the chat reset to an
                        // empty new conversation.
                        if (pendingSession.value == sessionId.value) {
                            recovering.value = false
                            generating.value = false
                            sessionId.value = ""
                            title.value = "新对话"
                            messages.value = emptyList()
                        }
                        // Bumped after any successful delete, whether or not the open chat was
                        // affected.
                        sessionTicket.intValue++
                    }
                }
            }
            "send", "resend" -> {
                // A new send replaces any recovery still pending from the previous turn.
                recovering.value = false
                // Text queued in pendingSendText wins over the draft and is consumed once.
                val body = (pendingSendText.value ?: draft.value).trim()
                pendingSendText.value = null
                val images = imageUrls.value
                val displayImages =
                    pendingDisplayImages.value.ifEmpty {
                        images.filter {
                            it.startsWith("http://") ||
                                it.startsWith("https://") ||
                                it.startsWith("data:") ||
                                it.startsWith("file:")
                        }
                    }
                // Consumed here so the next send cannot reuse this send's display images.
                pendingDisplayImages.value = emptyList()
                // Nothing to send; the draft and images are kept so the user can still edit them.
                if (body.isBlank() && images.isEmpty()) {
                    error.value = "请输入问题或上传图片"
                    paintJalderelFrame()
                    return@LaunchedEffect
                }
                val tpl = selectedTemplate.value
                // The template checks apply only to "send"; "resend" skips them.
                if (action.value == "send" && tpl != null) {
                    val proj = tpl.projectId
                    // A PROJECT-scoped template needs its own project id and must match the linked
                    // project; any other scope only needs some linked project.
                    if (tpl.scope == "PROJECT") {
                        if (proj.isNullOrBlank()) {
                            error.value = "项目模板缺少所属项目，请重新选择"
                            paintJalderelFrame()
                            return@LaunchedEffect
                        }
                        if (linkedProject.value?.id != proj) {
                            templateProjectPrompt.value = "项目模板只能在所属项目中使用，请选择模板所属项目"
                            paintJalderelFrame()
                            return@LaunchedEffect
                        }
                    } else if (linkedProject.value == null) {
                        templateProjectPrompt.value = "按模板生成文档需要先关联项目，请选择项目"
                        paintJalderelFrame()
                        return@LaunchedEffect
                    }
                }
                // The question goes out, so the message of an earlier try no longer holds.
                error.value = null
                // Input fields are cleared only after every validation has passed.
                draft.value = ""
                imageUrls.value = emptyList()
                uploadQueue.value = emptyList()
                lastUserText.value = body
                // Falls back to the raw image list without "photo:" entries when no display images
                // were found.
                lastUserImages.value = displayImages.ifEmpty { images.filterNot { it.startsWith("photo:") } }
                lastUserTemplate.value = selectedTemplate.value
                // The hide flag is read and reset together, so it applies to this one message
                // only.
                val hidePrompt = pendingHidePrompt.value; pendingHidePrompt.value = false
                // One timestamp feeds both local ids, which keeps the user message and its reply
                // paired.
                val stamp = zhujNowMillis().toString()
                // A resend appends only a fresh streaming assistant message, because the user
                // message is already in the list.
                messages.value = if (action.value == "resend") {
                    messages.value + AiV2Message("a_$stamp", "assistant", "", MessageStatus.STREAMING)
                } else {
                    messages.value +
                        AiV2Message(
                            localId = "u_$stamp", role = "user", content = body,
                            localImages = lastUserImages.value.map(::AiV2LocalImage), hidePrompt = hidePrompt,
                        ) +
                        AiV2Message("a_$stamp", "assistant", "", MessageStatus.STREAMING)
                }
                generating.value = true
                paintJalderelFrame()

                // Set by a finished reply (Done or NeedProject).
                var replied = false
                // Recorded when a Start event arrives and handed to noteV2Drop when the stream
                // ends early.
                var sawStart = false
                // Set once the assistant message has reached a final state.
                var settled = false
                // "message" is always present; sessionId, projectId, userTemplateId and images are
                // added only when they have values.
                val payload =
                    buildJsonObject {
                        put("message", body)
                        if (sessionId.value.isNotBlank()) put("sessionId", sessionId.value)
                        linkedProject.value?.id?.takeIf { it.isNotBlank() }?.let { put("projectId", it) }
                        selectedTemplate.value?.id?.takeIf { it.isNotBlank() }?.let { put("userTemplateId", it) }
                        if (images.isNotEmpty()) {
                            putJsonArray("images") { images.forEach { add(it) } }
                        }
                    }.toString()
                // feed returns the events that are complete in each chunk, and flush returns what
                // is left once the stream ends.
                val decoder = AiV2EventDecoder(AiEventDecoder())
                // Holds all token text so far, so each Token rewrites the whole content and Done
                // can fall back to it.
                val reply = StringBuilder()
                // Stays false unless noteV2Drop reports recovery; the finally block uses it to
                // decide whether generating stays on.
                var recoveringNow = false

                // Local so it can update the settled, replied, sawStart and reply variables of
                // this run directly.
                fun applyEvent(event: AiEvent) {
                    // Events of a superseded run are ignored.
                    if (ticket.intValue != myTicket) return
                    when (event) {
                        is Start -> {
                            sawStart = true
                            // Adopting the server's session id makes the next send continue the
                            // same session.
                            if (event.sessionId.isNotBlank()) sessionId.value = event.sessionId
                            linkedProject.value?.id?.takeIf { it.isNotBlank() }?.let { sessionProjectId.value = it }
                        }
                        is Token -> {
                            // Empty tokens are skipped to avoid rewriting the message with the
                            // same content.
                            if (event.text.isNotEmpty()) {
                                reply.append(event.text)
                                patchAssistant(messages) {
                                    it.copy(content = reply.toString(), status = MessageStatus.STREAMING)
                                }
                            }
                        }
                        is Done -> {
                            settled = true
                            replied = true
                            event.sessionId?.takeIf { it.isNotBlank() }?.let { sessionId.value = it }
                            // The reply carried by Done wins when it is non-blank; otherwise the
                            // streamed text is used.
                            val answer = event.reply?.takeIf { it.isNotBlank() } ?: reply.toString()
                            // Example: a blank answer with attached documents gives empty content,
                            // a stopped run gives the stopped notice, and anything else gives the
                            // "no reply" notice.
                            val text =
                                if (answer.isBlank()) {
                                    when {
                                        event.documents.isNotEmpty() -> ""
                                        event.stopped -> "（已停止生成）"
                                        else -> "（没有回复内容）"
                                    }
                                } else {
                                    answer
                                }
                            // Stopped takes precedence over refused. The event's documents replace
                            // the existing ones unless the event has none, and the refused and
                            // needProject flags are ORed with the message's earlier values.
                            patchAssistant(messages) { m ->
                                m.copy(
                                    content = text,
                                    status = when {
                                        event.stopped -> MessageStatus.STOPPED
                                        event.refused -> MessageStatus.REFUSED
                                        else -> MessageStatus.COMPLETE
                                    },
                                    documents = event.documents.map { AiV2DocumentCard(it.document) }.ifEmpty { m.documents },
                                    errorText = null,
                                    refused = event.refused || m.refused,
                                    needProject = event.needProject || m.needProject,
                                    needProjectReason = event.needProjectReason ?: m.needProjectReason,
                                )
                            }
                            // A non-blank reason becomes the prompt; otherwise a fixed default
                            // text is used.
                            if (event.needProject) {
                                needProjectPrompt.value =
                                    event.needProjectReason?.takeIf { it.isNotBlank() } ?: "写这份资料要先选项目"
                            }
                        }
                        is Document -> patchAssistant(messages) { it.copy(documents = it.documents + AiV2DocumentCard(event.document)) }
                        is ErrorEvent -> {
                            // Settled but not replied, so an error ends the turn without posting
                            // to the reply inbox.
                            settled = true
                            error.value = event.message
                            patchAssistant(messages) {
                                it.copy(status = MessageStatus.ERROR, errorText = event.message)
                            }
                        }
                        is QuotaExceeded -> {
                            settled = true
                            // A null message falls back to a fixed text, which is then copied into
                            // errorText.
                            error.value = event.message ?: "次数已用完"
                            patchAssistant(messages) {
                                it.copy(status = MessageStatus.ERROR, errorText = error.value)
                            }
                        }
                        is NeedProject -> {
                            // Counts as a finished reply: existing content is kept, and a fixed
                            // request to pick a project is used only when the content is blank.
                            settled = true
                            replied = true
                            patchAssistant(messages) {
                                it.copy(
                                    content = it.content.ifBlank { "请先选择要关联的项目。" },
                                    status = MessageStatus.COMPLETE,
                                    needProject = true,
                                    needProjectReason = event.reason,
                                )
                            }
                            needProjectPrompt.value = event.reason?.takeIf { it.isNotBlank() } ?: "写这份资料要先选项目"
                        }
                        else -> Unit
                    }
                }

                try {
                    // Chunks are decoded in arrival order, and every event is applied before the
                    // next chunk is read.
                    api.streamSession(payload).collect { chunk -> decoder.feed(chunk).forEach { applyEvent(it) } }
                    // A normal end seen after a newer ticket is treated as cancellation, so it
                    // goes to the cancellation branch rather than being handled as a real result.
                    if (ticket.intValue != myTicket) throw CancellationException("AI 对话已取消")
                    // Events still buffered in the decoder are applied once the stream ends.
                    val tail = decoder.flush()
                    if (tail.isNotEmpty()) {
                        tail.forEach { applyEvent(it) }
                        paintJalderelFrame()
                    }
                    // The stream ended without Done, ErrorEvent, QuotaExceeded or NeedProject.
                    // noteV2Drop decides, from sawStart, the session id and the partial text,
                    // whether to recover instead of reporting an error.
                    if (!settled) {
                        recoveringNow =
                            noteV2Drop(sawStart, sessionId.value, reply.toString()) { patchAssistant(messages, it) }
                        settled = true
                        if (recoveringNow) {
                            recovering.value = true
                            recoverEpoch.intValue++
                        } else {
                            error.value = "AI 回复中断，请稍后重试"
                        }
                    }
                } catch (ce: CancellationException) {
                    // Only the current, unsettled run closes its in-flight message here; the
                    // exception is rethrown so cancellation still propagates.
                    if (ticket.intValue == myTicket && !settled) {
                        patchAssistant(messages) { finishInFlightAssistant(it, true) }
                        settled = true
                    }
                    throw ce
                } catch (ae: ApiException) {
                    // An outdated run leaves the chat state alone; the finally block still runs.
                    if (ticket.intValue != myTicket) {
                        settled = true
                        return@LaunchedEffect
                    }
                    // When noteServerDisabled accepts the HTTP code and raw body, the screen
                    // switches to the legacy flag instead of showing an error.
                    if (ZhujAiEntry.noteServerDisabled(ae.httpCode, ae.rawBody)) {
                        legacy.value = true
                        settled = true
                    } else if (!settled) {
                        recoveringNow =
                            noteV2Drop(sawStart, sessionId.value, reply.toString()) { patchAssistant(messages, it) }
                        settled = true
                        if (recoveringNow) {
                            recovering.value = true
                            recoverEpoch.intValue++
                        } else {
                            error.value = ae.message ?: "AI 回复中断，请稍后重试"
                        }
                    } else {
                        // The turn had already settled, so only the error text is set and the
                        // message status stays as it is.
                        error.value = ae.message ?: "连接中断，回复未完成"
                    }
                } catch (t: Throwable) {
                    // Same outdated-run guard as for ApiException, here for any other failure.
                    if (ticket.intValue != myTicket) {
                        settled = true
                        return@LaunchedEffect
                    }
                    // Same drop handling as after a normal end, with the exception's message as
                    // the fallback error.
                    if (!settled) {
                        recoveringNow =
                            noteV2Drop(sawStart, sessionId.value, reply.toString()) { patchAssistant(messages, it) }
                        settled = true
                        if (recoveringNow) {
                            recovering.value = true
                            recoverEpoch.intValue++
                        } else {
                            error.value = t.message ?: "AI 回复中断，请稍后重试"
                        }
                    } else {
                        error.value = t.message ?: "连接中断，回复未完成"
                    }
                } finally {
                    // Final cleanup happens only for the current run; a newer command owns the
                    // state otherwise.
                    if (ticket.intValue == myTicket) {
                        // Fallback for any exit that left the turn unsettled; an existing error
                        // message is not overwritten.
                        if (!settled) {
                            recoveringNow =
                                noteV2Drop(sawStart, sessionId.value, reply.toString()) { patchAssistant(messages, it) }
                            if (recoveringNow) {
                                recovering.value = true
                                recoverEpoch.intValue++
                            } else if (error.value.isNullOrBlank()) {
                                error.value = "AI 回复中断，请稍后重试"
                            }
                            settled = true
                        }
                        // Any message still streaming, or still recovering after recovery was
                        // switched off, is closed through finishInFlightAssistant.
                        patchAssistant(messages) { m ->
                            if (m.status != MessageStatus.STREAMING &&
                                (m.status != MessageStatus.RECOVERING || recovering.value)
                            ) {
                                m
                            } else {
                                finishInFlightAssistant(m, false)
                            }
                        }
                        // generating stays true while recovery continues, so the screen keeps
                        // showing work in progress.
                        if (!recoveringNow) generating.value = false
                    }
                    // Bumped on every exit, including outdated runs.
                    sessionTicket.intValue++
                    if (ticket.intValue == myTicket && replied && sessionId.value.isNotBlank()) {
                        // Only a current run that got a finished reply and has a session posts the
                        // last assistant content to AiReplyInbox.
                        AiReplyInbox.add(
                            sessionId.value,
                            messages.value.lastOrNull { !it.isUser }?.content ?: "",
                        )
                    }
                }
            }
        }
        // Shared end for every command that falls through the dispatch; the send validation
        // returns earlier and skip this.
        action.value = ""
        // Repaints once more so the results of the command show.
        paintJalderelFrame()
    }
}
