/*
 * Builds the v2 AI assistant page. ZhujAiV2 keeps every piece of page state in remembered
 * MutableStates and hands most of them to ZhujAiV2Effect. UI handlers request work by setting
 * `action` to a name first and then incrementing `ticket`, so every request carries a new ticket
 * value. Separate LaunchedEffects load projects, suggestions, sessions, templates and history
 * files, run the upload queue and poll a dropped reply. The smaller composables below draw the
 * bubbles, the project capsule, the sheets, the attachment row and the template sheet, and they
 * change the page only through the states passed to them.
 */
@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import ai.template.AiUserTemplate
import ai.template.AiV2Message
import ai.template.AiV2SessionSummary
import ai.template.AiV2Suggestion
import ai.template.AiV2SuggestionGroup
import ai.template.MessageStatus
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.HistoryFile
import app.model.Project
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthLineField
import com.elvaria.jalderel.ui.AuthSideButton
import com.elvaria.jalderel.ui.AuthTextLink
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthSpinIndicator
import com.elvaria.jalderel.ui.ProjectChips
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import com.elvaria.jalderel.ui.rememberZhujInsets
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import kotlinx.coroutines.launch
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import kotlinx.coroutines.delay

/** Rewrites the newest assistant message of [messages] with [patch]. */
internal fun patchAssistant(messages: MutableState<List<AiV2Message>>, patch: (AiV2Message) -> AiV2Message) {
    // indexOfLast returns -1 when no assistant message exists, and the guard below then leaves the
    // list alone. For [user, assistant, user], the index is 1, so the assistant reply is patched
    // even though a newer user message follows it.
    val index = messages.value.indexOfLast { !it.isUser }
    // The list is patched on a copy and then assigned as a new list, so the state receives a new
    // value instead of an in-place change to the list it already holds.
    if (index >= 0) messages.value = messages.value.toMutableList().also { it[index] = patch(it[index]) }
}

/**
 * The AI assistant v2 (zhuj_ai_v2 and the shell's AI tab when v2 is on): holds the page state;
 * ZhujAiV2Effect runs each action (send, stop, open, rename, delete, history), AiV2SessionsContent
 * lists the sessions and V2ItemContent draws the messages.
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
    // Auto-send needs the flag plus a non-blank prompt or photo path. With autoSend true and both
    // blank, nothing is sent: ticket starts at 0 and action starts empty.
    val autoSending = autoSend && (prompt.isNotBlank() || photoPath.isNotBlank())
    // Starting the ticket at 1 means a send is already requested at the first composition. The
    // route-driven "open" further down checks for a ticket of 0, so it does not run in that case.
    val ticket = remember { mutableIntStateOf(if (autoSending) 1 else 0) }
    val action = remember { mutableStateOf(if (autoSending) "send" else "") }
    val recovering = remember { mutableStateOf(false) }
    val generating = remember { mutableStateOf(false) }
    val recoverEpoch = remember { mutableIntStateOf(0) }
    val messages = remember { mutableStateOf<List<AiV2Message>>(emptyList()) }
    val sessionId = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val pendingSession = remember { mutableStateOf(initialSessionId) }
    val renameDraft = remember { mutableStateOf("") }
    val historyDeletingId = remember { mutableStateOf<String?>(null) }
    val historyFiles = remember { mutableStateOf<List<HistoryFile>>(emptyList()) }
    val historyRestoringId = remember { mutableStateOf<String?>(null) }
    val historyClearing = remember { mutableStateOf(false) }
    val linkedProject = remember { mutableStateOf<Project?>(null) }
    val bannerMessage = remember { mutableStateOf<String?>(null) }
    val historyTicket = remember { mutableIntStateOf(0) }
    val title = remember { mutableStateOf("新对话") }
    val showHistory = remember { mutableStateOf(false) }
    val sessionProjectId = remember { mutableStateOf<String?>(null) }
    val allProjects = remember { mutableStateOf<List<Project>>(emptyList()) }
    val sessionTicket = remember { mutableIntStateOf(0) }
    // The route's prompt becomes the pending text only when auto-sending. Otherwise the first send
    // takes its text from the draft state.
    val pendingSendText = remember { mutableStateOf<String?>(prompt.takeIf { autoSending }) }
    val draft = remember { mutableStateOf("") }
    // A route photo id is stored as "photo:<id>". The attachment row filters these entries out, so
    // the photo travels with the question without appearing as a removable thumbnail.
    val imageUrls = remember { mutableStateOf(listOfNotNull(photoId.takeIf { it.isNotBlank() }?.let { "photo:$it" })) }
    val pendingDisplayImages = remember { mutableStateOf(listOfNotNull(photoPath.takeIf { it.isNotBlank() })) }
    val selectedTemplate = remember {
        // A template is preselected only when the route names an id. A blank template project id
        // or log type becomes null rather than an empty string.
        mutableStateOf(userTemplateId.takeIf { it.isNotBlank() }?.let {
            AiUserTemplate(it, userTemplateName, templateScope, templateProjectId.ifBlank { null }, templateLogType.ifBlank { null })
        })
    }
    val templateProjectPrompt = remember { mutableStateOf<String?>(null) }
    val uploadQueue = remember { mutableStateOf<List<AiPendingUpload>>(emptyList()) }
    val lastUserText = remember { mutableStateOf("") }
    val lastUserImages = remember { mutableStateOf<List<String>>(emptyList()) }
    val lastUserTemplate = remember { mutableStateOf<AiUserTemplate?>(null) }
    val pendingHidePrompt = remember { mutableStateOf(hidePrompt) }
    val needProjectPrompt = remember { mutableStateOf<String?>(null) }
    val legacy = remember { mutableStateOf(false) }
    val showSessions = remember { mutableStateOf(false) }
    val showRename = remember { mutableStateOf(false) }
    val showPicker = remember { mutableStateOf(false) }
    val showAttach = remember { mutableStateOf(false) }
    val showTemplates = remember { mutableStateOf(false) }
    // This local shadows the parameter of the same name, and from here on it is the sheet's chosen
    // log type. A blank route value falls back to CONSTRUCTION.
    val templateLogType = remember { mutableStateOf(templateLogType.ifBlank { "CONSTRUCTION" }) }
    val myTemplates = remember { mutableStateOf<List<AiUserTemplate>>(emptyList()) }
    val projectTemplates = remember { mutableStateOf<List<AiUserTemplate>>(emptyList()) }
    val uploadKick = remember { mutableIntStateOf(0) }
    // Remembered once, so the same purpose gate instance is passed to the attach sheet on every
    // recomposition.
    val purposeGate = remember { com.elvaria.jalderel.ui.PermissionPurposeGate() }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val suggestions = remember { mutableStateOf<List<AiV2Suggestion>>(emptyList()) }
    val suggestionBatch = remember { mutableIntStateOf(0) }
    val showAllQuestions = remember { mutableStateOf(false) }
    val questionGroups = remember { mutableStateOf<List<AiV2SuggestionGroup>?>(null) }
    val insets = rememberZhujInsets()
    // A suggested question is sent as it stands.
    val pickQuestion: (String) -> Unit = { text ->
        showAllQuestions.value = false
        pendingSendText.value = text
        action.value = "send"
        ticket.intValue++
    }
    val projectsLoading = remember { mutableStateOf(true) }
    val sessions = remember { mutableStateOf<List<AiV2SessionSummary>>(emptyList()) }
    val capsuleTouched = remember { mutableStateOf(false) }
    val meId = remember { mutableStateOf("") }
    val cloudPhotoUrls = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    val historyTrash = remember { mutableStateOf(false) }
    val historyLoading = remember { mutableStateOf(false) }
    val historyPendingDelete = remember { mutableStateOf<HistoryFile?>(null) }
    val voice = remember { AiVoiceState() }
    // Where guide D's steps point (root bounds): the history link, the project row, the questions, the input row.
    val guideHoles = remember { mutableStateMapOf<String, Rect>() }
    // Each call returns a modifier that writes its element's root bounds into guideHoles under the
    // given key on every layout pass. As a result, the guide always reads the latest positions.
    val hole: (String) -> Modifier = { key -> Modifier.onGloballyPositioned { guideHoles[key] = it.boundsInRoot() } }

    // The states are passed positionally, so this argument order has to match the parameter order
    // of ZhujAiV2Effect exactly.
    ZhujAiV2Effect(
        nav, ticket, action, recovering, generating, recoverEpoch, messages, sessionId, error, pendingSession,
        renameDraft, historyDeletingId, historyFiles, historyRestoringId, historyClearing, linkedProject, bannerMessage,
        historyTicket, title, showHistory, sessionProjectId, allProjects, sessionTicket, pendingSendText, draft, imageUrls,
        pendingDisplayImages, selectedTemplate, templateProjectPrompt, uploadQueue, lastUserText, lastUserImages,
        lastUserTemplate, pendingHidePrompt, needProjectPrompt, legacy,
    )
    // The history files (or the recycle bin) load while their panel is shown.
    LaunchedEffect(showHistory.value, historyTrash.value, historyTicket.intValue) {
        // The effect restarts when the panel opens or closes, when the trash toggle changes, or
        // when historyTicket is bumped.
        loadZhujAiV2History(showHistory, historyLoading, linkedProject, historyTrash, historyFiles, error)
    }
    LaunchedEffect(Unit) {
        // zhujCall returns a pair whose first element is the result. A failed call gives null,
        // which becomes an empty list, and the picker then stops showing its loading state.
        allProjects.value = zhujCall { loadProjects() }.first.orEmpty()
        projectsLoading.value = false
        // The route's projectId takes priority, and templateProjectId is used only when it is
        // blank. If no loaded project has that id, the link stays null.
        linkedProject.value = allProjects.value.firstOrNull { it.id == projectId.ifBlank { templateProjectId } }
        // A session named by the route opens through the effect's "open" action.
        if (initialSessionId.isNotBlank() && ticket.intValue == 0) {
            action.value = "open"
            ticket.intValue++
        }
    }
    // 换一批 asks for the next batch, leaving out the questions shown.
    LaunchedEffect(suggestionBatch.intValue) {
        // The ids currently shown are sent as the ones to leave out. On the first run, suggestions
        // are still empty, so nothing is excluded. A failed call keeps the current batch.
        zhujCall { suggestionsRequest(ZhujJalderelServices.aiV2(), suggestions.value.map { it.id }) }.first?.let { suggestions.value = v2Suggestions(it.body) }
    }
    LaunchedEffect(showAllQuestions.value) {
        // questionGroups stays null until its first load and is never reset, so the groups load
        // only once. A failed load becomes an empty list and is not retried.
        if (showAllQuestions.value && questionGroups.value == null) questionGroups.value = suggestionGroups().orEmpty()
    }
    LaunchedEffect(sessionTicket.intValue, appearTick) {
        // Only a 2xx reply replaces the session list. A change in appearTick reloads the list
        // whenever the page reappears.
        zhujCall { sessionListRequest() }.first?.takeIf { it.statusCode in 200..299 }?.let { sessions.value = v2Sessions(it.body) }
    }
    // The template sheet lists the personal templates and the linked project's of the chosen log type.
    LaunchedEffect(showTemplates.value, templateLogType.value, linkedProject.value?.id) {
        // Closing the sheet restarts this effect, but the early return leaves both template lists
        // as they were.
        if (!showTemplates.value) return@LaunchedEffect
        // UNCLASSIFIED is sent as no log type, so the personal list is requested without a type
        // filter.
        val logType = templateLogType.value.takeIf { it != "UNCLASSIFIED" }
        @Suppress("UNCHECKED_CAST")
        myTemplates.value = (templatesOf(zhujCall { ZhujJalderelServices.aiV2().listTemplates("PERSONAL", null, logType) }.first)?.items as? List<AiUserTemplate>).orEmpty()
        val project = linkedProject.value
        @Suppress("UNCHECKED_CAST")
        projectTemplates.value = if (project == null || logType == null) emptyList()
        else (templatesOf(zhujCall { listProjectTemplates(project, logType) as app.subscription.TextResponse }.first)?.items as? List<AiUserTemplate>).orEmpty()
    }
    // Picked files upload one by one; each uploaded file joins the images of the next question.
    LaunchedEffect(uploadKick.intValue) { uploadAiAttachments(uploadQueue, imageUrls) { error.value = it } }
    // A dropped reply the server still generates: poll the session until it has finished.
    LaunchedEffect(recoverEpoch.intValue) {
        // The loop re-checks both conditions on every pass, so it exits once recovery is switched
        // off or the session id is cleared. A failed call, or a session that is still generating,
        // simply waits another 1.5 s and tries again.
        while (recovering.value && sessionId.value.isNotBlank()) {
            delay(1_500)
            val detail = zhujCall { ZhujJalderelServices.aiV2().getSession(sessionId.value) }.first?.let { v2SessionDetail(it.body) }
            if (detail != null && !detail.generating) {
                // Once the server reports it has finished, its messages replace the local list
                // entirely, including any partial reply.
                messages.value = detail.messages
                recovering.value = false
                generating.value = false
                paintJalderelFrame()
            }
        }
    }

    Box(Modifier.fillMaxSize().then(hole("body"))) {
        Column(Modifier.fillMaxSize().background(AuthColors.page)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // When shellTab is 3, the page is drawn without the back link.
                if (shellTab != 3) AuthTextLink("返回", AuthColors.secondary) { nav.close() }
                // A session's title opens the rename dialog.
                Text(
                    title.value,
                    Modifier.weight(1f).clickable(enabled = sessionId.value.isNotBlank()) {
                        renameDraft.value = title.value
                        showRename.value = true
                    }.padding(horizontal = 12.dp),
                    color = AuthColors.ink, fontSize = 17.sp,
                )
                // The project the conversation is linked to opens the project picker.
                aiV2ProjectCapsule(linkedProject.value, linkedProject.value == null, { showPicker.value = true }, hole("project"))
                AuthTextLink("历史") { showSessions.value = !showSessions.value }
            }
            // 对话生成 | 历史文件: the conversation or the files it made.
            Box(Modifier.padding(horizontal = 16.dp).then(hole("history"))) {
                // ProjectChips reports the tapped index, and index 1 means the history files
                // panel.
                ProjectChips(listOf("对话生成" to !showHistory.value, "历史文件" to showHistory.value)) { showHistory.value = it == 1 }
            }
            if (showSessions.value) {
                Column(Modifier.fillMaxWidth().background(AuthColors.card).padding(horizontal = 16.dp)) {
                    AiV2SessionsContent(
                        nav, showSessions, pendingSession, action, ticket, sessions, sessionId, title, messages, showHistory,
                        sessionProjectId, capsuleTouched, allProjects, meId, linkedProject,
                    )
                }
            }
            // Hidden prompts are removed before display. From here on, list indices refer to
            // `shown`, not to `messages`.
            val shown = messages.value.filterNot { it.isUser && it.hidePrompt }
            val itemContent = V2ItemContent(shown, dismissKeyboard, nav, cloudPhotoUrls)
            if (showHistory.value) Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                AuthTextLink(if (historyTrash.value) "历史文件" else "回收站") { historyTrash.value = !historyTrash.value }
                if (historyLoading.value) AuthSpinIndicator(Modifier.size(14.dp))
                Spacer(Modifier.weight(1f))
                // While a clear is running, the link reads "删除中…" and taps are ignored, so only
                // one clear request is issued at a time.
                if (historyTrash.value) AuthTextLink(if (historyClearing.value) "删除中…" else "彻底删除", AuthColors.danger) {
                    if (!historyClearing.value) {
                        action.value = "clearHistoryTrash"
                        ticket.intValue++
                    }
                }
            }
            val historyRow = HistoryItemContent(
                historyFiles.value, dismissKeyboard, historyTrash, action, pendingSession, renameDraft, ticket, historyRestoringId, historyPendingDelete,
            )
            if (showHistory.value) LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
                // One history row per file, each followed by an 8 dp gap.
                items(historyFiles.value.size) { index ->
                    historyRow(this, index)
                    Spacer(Modifier.height(8.dp))
                }
            } else LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
                // The disclosure item always comes first, even in an empty conversation.
                item(content = aiDisclosureItem)
                items(shown.size) { index -> itemContent(this, index) }
                // Suggested questions appear only while no visible message exists. One hidden
                // auto-sent prompt with no reply yet therefore still shows them.
                if (shown.isEmpty()) {
                    val suggestionContent = SuggestionItemContent(pickQuestion, AuthColors.ink, suggestions.value, suggestions.value)
                    item {
                        Row(hole("questions")) {
                            AuthTextLink("全部问题") { showAllQuestions.value = true }
                            AuthTextLink("换一批") { suggestionBatch.intValue++ }
                        }
                    }
                    items(suggestions.value.size) { index ->
                        val itemScope = this
                        // Only the first card's bounds are recorded. Guide step 2 joins them with
                        // the questions row to form its hole.
                        Box(if (index == 0) hole("card") else Modifier) { suggestionContent(itemScope, index) }
                    }
                }
            }
            // A project prompt opens the project picker too.
            (templateProjectPrompt.value ?: needProjectPrompt.value)?.let {
                Text(it, Modifier.clickable { showPicker.value = true }.padding(horizontal = 16.dp), color = AuthColors.secondary, fontSize = 13.sp)
            }
            (error.value ?: bannerMessage.value)?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = AuthColors.danger, fontSize = 13.sp) }
            AiAttachmentRow(imageUrls.value.filterNot { it.startsWith("photo:") } + uploadQueue.value.map { it.path }, scope, imageUrls, uploadQueue)
            Row(Modifier.fillMaxWidth().then(hole("input")).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                AiAddButton { showAttach.value = true }
                AuthTextLink(selectedTemplate.value?.name ?: "我的模板") { showTemplates.value = true }
                AiDraftInput(voice, generating.value, draft, nav) { error.value = it }
                // While a reply is generating, the send button is replaced by stop, so a second
                // send cannot be requested from this row.
                if (generating.value) {
                    AuthSideButton("停止") {
                        action.value = "stop"
                        ticket.intValue++
                    }
                } else {
                    AuthSideButton("发送") {
                        dismissKeyboard()
                        action.value = "send"
                        ticket.intValue++
                    }
                }
            }
        }
        historyPendingDelete.value?.let { file ->
            AuthChoiceDialog("删除文件？", "删除后会移入回收站，可在回收站还原。", "删除", {
                // The dialog is dismissed first. The file id then travels to the effect through
                // pendingSession, which here holds the target of the delete rather than a session.
                historyPendingDelete.value = null
                pendingSession.value = file.id
                action.value = "deleteHistory"
                ticket.intValue++
            }, onDismiss = { historyPendingDelete.value = null })
        }
        AiVoiceCard(voice, Modifier.align(Alignment.Center))
        // The guide is drawn only when the page is the shell's AI tab.
        if (shellTab == com.elvaria.jalderel.ui.ShellTabs.AI) AiV2FeatureGuideD(nav, guideHoles)
        // RenameDialogContent returns a composable, and the trailing () invokes it right away.
        if (showRename.value) RenameDialogContent(showRename, renameDraft, action, ticket, dismissKeyboard)()
        AiBottomSheet(showAttach) { AttachOptionsContent(nav, scope, purposeGate, showAttach, error, uploadQueue, uploadKick).Content() }
        AiBottomSheet(showTemplates) {
            AiV2TemplateSheet(scope, showTemplates, draft, templateLogType, selectedTemplate, nav, linkedProject, myTemplates, projectTemplates)
        }
        if (showAllQuestions.value) {
            AiV2AllQuestionsSheetContent(
                { showAllQuestions.value = false }, 480.dp, insets, questionGroups.value, AuthColors.page, AuthColors.ink,
                { pickQuestion(it.text) }, AuthColors.ink, AuthColors.surface3,
            ).Content()
        }
        if (showPicker.value) {
            AiV2ProjectPicker(projectsLoading.value, allProjects.value, linkedProject.value?.id, onDismiss = { showPicker.value = false }, onPick = { project ->
                showPicker.value = false
                capsuleTouched.value = true
                linkedProject.value = project.takeIf { it.id.isNotBlank() }
                templateProjectPrompt.value = null
                // A turn that stopped for want of a project is asked again with the project linked.
                if (needProjectPrompt.value != null && linkedProject.value != null && lastUserText.value.isNotBlank()) {
                    needProjectPrompt.value = null
                    pendingSendText.value = lastUserText.value
                    action.value = "resend"
                    ticket.intValue++
                }
            })
        }
    }
}

/**
 * Guide D, once per user ([isFeatureGuideDDone]) on the AI tab, over the page body only: each step's hole is what its
 * text points at ([holes], moved into the body's space): the 对话生成/历史文件 switch, the project folder at the top,
 * the suggested questions with 换一批, the input row.
 */
@Composable
private fun AiV2FeatureGuideD(nav: com.elvaria.jalderel.nav.ZhujNav, holes: Map<String, Rect>) {
    val meId = remember { mutableStateOf("") }
    val show = remember { mutableStateOf(false) }
    val step = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        // A failed user load leaves the id empty, and the done-check then runs with that empty id.
        meId.value = zhujCall { ZhujJalderelServices.auth().loadUser() }.first?.id ?: ""
        if (!isFeatureGuideDDone(nav.prefs(), meId.value)) show.value = true
    }
    // The overlay stays hidden until the check finds the guide not yet done for this user.
    if (!show.value) return
    // Clamping keeps the step a valid index into FeatureGuideDSteps even if the counter runs past
    // the last step.
    val i = step.intValue.coerceIn(0, FeatureGuideDSteps.lastIndex)
    val st = FeatureGuideDSteps[i]
    // Before the body has been measured, its origin is taken as zero, and the holes then stay in
    // root coordinates.
    val body = holes["body"] ?: Rect.Zero
    val hole = when (i) {
        0 -> holes["history"]
        1 -> holes["project"]
        // The hole for the questions step covers both the questions row and the first suggestion
        // card.
        2 -> unionRootRect(holes["questions"], holes["card"])
        else -> holes["input"]
    }?.translate(-body.left, -body.top)
    FeatureGuideSoftStepOverlay(hole, st.title, st.body, st.primaryLabel, {
        // The primary button on the last step marks the guide done for this user and hides it. On
        // any other step, it moves to the next one.
        if (i >= FeatureGuideDSteps.lastIndex) {
            markFeatureGuideDDone(nav.prefs(), meId.value)
            show.value = false
        } else {
            step.intValue = i + 1
        }
    })
}

/**
 * One message as a bubble: the user's on the brand colour, the assistant's with its state (a
 * streamed reply shows "思考中…" until text arrives), its error and the documents it made;
 * tapping a document hands its id and name to [onOpenDocument].
 */
@Composable
internal fun V2Bubble(message: AiV2Message, cloudPhotoUrls: Map<String, String>, onOpenDocument: (String, String) -> Unit) {
    // Both streaming and recovering count as waiting for text.
    val waiting = message.status == MessageStatus.STREAMING || message.status == MessageStatus.RECOVERING
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalAlignment = if (message.isUser) Alignment.End else Alignment.Start) {
        Text(
            message.content.ifEmpty { if (waiting) "思考中…" else message.errorText.orEmpty() },
            Modifier.background(if (message.isUser) AuthColors.brand else AuthColors.card, RoundedCornerShape(12.dp)).padding(10.dp),
            color = if (message.isUser) AuthColors.card else AuthColors.ink, fontSize = 15.sp,
        )
        // The separate red error line appears only when the bubble already shows content, so an
        // error with no content is never displayed twice.
        if (message.content.isNotEmpty() && message.status == MessageStatus.ERROR) {
            message.errorText?.let { Text(it, color = AuthColors.danger, fontSize = 12.sp) }
        }
        // Each document card becomes a tappable line that passes its file id and display name.
        for (card in message.documents) {
            Text(
                card.document.displayName,
                Modifier.padding(top = 6.dp).clickable { onOpenDocument(card.document.fileId, card.document.displayName) }
                    .background(AuthColors.card, RoundedCornerShape(8.dp)).padding(10.dp),
                color = AuthColors.brandInk, fontSize = 14.sp,
            )
        }
    }
}

/**
 * The project capsule at the top of the assistant (the folder the guide points at): the linked [project], muted when
 * there is none ([subdued]); a tap runs [onClick].
 */
@Composable
internal fun aiV2ProjectCapsule(project: Project?, subdued: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier.background(AuthColors.surface2, RoundedCornerShape(16.dp)).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShellGlyphImage(ShellGlyph.Folder, if (subdued) AuthColors.muted else AuthColors.brandInk, Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text(project?.name ?: "不绑定项目", color = if (subdued) AuthColors.muted else AuthColors.ink, fontSize = 13.sp, maxLines = 1)
    }
}

/** The 「+」 of the question input (guide D's last step): opens the attach sheet. */
@Composable
internal fun AiAddButton(onClick: () -> Unit) {
    Box(
        Modifier.size(44.dp).clip(com.tencent.kuikly.compose.foundation.shape.CircleShape).background(AuthColors.surface2).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { ShellGlyphImage(ShellGlyph.Plus, AuthColors.ink, Modifier.size(24.dp), "添加") }
}

/** A sheet at the bottom over a dim scrim while [show]; a tap on the scrim closes it. */
@Composable
internal fun AiBottomSheet(show: MutableState<Boolean>, content: @Composable () -> Unit) {
    if (!show.value) return
    // A tap anywhere on the scrim hides the sheet by clearing `show`.
    Box(Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color(0x52000000)).clickable { show.value = false }, contentAlignment = Alignment.BottomCenter) {
        Column(
            Modifier.fillMaxWidth().background(AuthColors.card, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).clickable { }
                .padding(horizontal = 20.dp, vertical = 8.dp),
        ) { content() }
    }
}

/** The picked images and the files still uploading ([thumbs]), each with its remove button. */
@Composable
internal fun AiAttachmentRow(
    thumbs: List<String>, scope: kotlinx.coroutines.CoroutineScope, imageUrls: MutableState<List<String>>,
    uploadQueue: MutableState<List<AiPendingUpload>>,
) {
    // Nothing is drawn, not even the padded row, when there are no thumbnails.
    if (thumbs.isEmpty()) return
    com.tencent.kuikly.compose.foundation.lazy.LazyRow(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        items(thumbs.size) { index -> attachmentItem(index, thumbs, scope, imageUrls, uploadQueue) }
    }
}

/** Uploads the picked files one by one; each uploaded file's address joins [imageUrls], a failure goes to [onError]. */
internal suspend fun uploadAiAttachments(
    uploadQueue: MutableState<List<AiPendingUpload>>, imageUrls: MutableState<List<String>>, onError: (String?) -> Unit,
) {
    // The queue is re-read on every pass, so files added while an upload runs are processed in the
    // same loop.
    while (uploadQueue.value.isNotEmpty()) {
        val item = uploadQueue.value.first()
        // The upload runs through zhujCall, which returns the uploaded file or a failure text.
        val (file, failure) = zhujCall { uploadPendingFile(item) }
        // A failed upload reports its failure and moves on to the next file without retrying.
        if (file != null) imageUrls.value = imageUrls.value + file.fileUrl else onError(failure)
        // The finished item is removed by id whether it succeeded or failed. Without this step,
        // the loop would upload the same head item forever.
        uploadQueue.value = uploadQueue.value.filterNot { it.id == item.id }
        paintJalderelFrame()
    }
}

/** Shows [content] while [visible]; the system back closes it through [onDismiss]. */
@Composable
internal fun PickerSheetHost(visible: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    if (!visible) return
    // The back handler is registered only while the sheet is visible, because the early return
    // skips it otherwise.
    com.tencent.kuikly.compose.BackHandler(onBack = onDismiss)
    content()
}

/** One row of the project picker: the brand colour marks the [selected] one, [subdued] rows are muted. */
@Composable
internal fun AiV2PickerRow(label: String, selected: Boolean, subdued: Boolean, onClick: () -> Unit) {
    Text(
        label,
        Modifier.fillMaxWidth().clickable(onClick = onClick)
            .background(if (selected) AuthColors.page else AuthColors.card, RoundedCornerShape(10.dp)).padding(12.dp),
        color = when {
            selected -> AuthColors.brandInk
            subdued -> AuthColors.muted
            else -> AuthColors.ink
        },
        fontSize = 15.sp,
    )
}

/**
 * A painter of the image at [source], a local path or an http(s) address: empty until the image has
 * been read, and empty when it can't be.
 */
@Composable
internal fun rememberWatermarkPainter(source: String): androidx.compose.ui.graphics.painter.Painter {
    // produceState restarts whenever `source` changes and starts at null, so a new source first
    // draws nothing until its image is read.
    val bitmap = androidx.compose.runtime.produceState<androidx.compose.ui.graphics.ImageBitmap?>(null, source) {
        // Reading from the network or disk is moved onto the IO dispatcher, off the composition
        // thread.
        value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            // Any failure, whether from the network, a missing file or the read itself, becomes
            // null instead of an exception.
            runCatching {
                val bytes = if (source.startsWith("http://") || source.startsWith("https://")) {
                    java.net.URL(source).openStream().use { it.readBytes() }
                } else {
                    java.io.File(source.removePrefix("file://")).readBytes()
                }
                // decodeByteArray returns null for bytes it cannot decode, which also leaves the
                // painter empty.
                android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
            }.getOrNull()
        }
    }.value
    // The painter is rebuilt only when the bitmap changes. A missing bitmap becomes a transparent
    // colour painter.
    return remember(bitmap) {
        bitmap?.let { androidx.compose.ui.graphics.painter.BitmapPainter(it) }
            ?: androidx.compose.ui.graphics.painter.ColorPainter(androidx.compose.ui.graphics.Color.Transparent)
    }
}

/**
 * The template sheet of the assistant: AiV2TemplateContent's body in source form (that piece is in
 * decompiled form), with its texts and rules: a document type fills the draft, the log type chips
 * filter the templates and drop a selected one of another type, "我的模板" and "项目模板" list the
 * choices, "管理" opens zhuj_ai_templates, "不使用模板" clears the choice.
 */
@Composable
internal fun AiV2TemplateSheet(
    scope: kotlinx.coroutines.CoroutineScope, showTemplates: MutableState<Boolean>, draft: MutableState<String>,
    templateLogType: MutableState<String>, selectedTemplate: MutableState<AiUserTemplate?>, nav: com.elvaria.jalderel.nav.ZhujNav,
    linkedProject: MutableState<Project?>, myTemplates: MutableState<List<AiUserTemplate>>, projectTemplates: MutableState<List<AiUserTemplate>>,
) {
    // Each sheet change launches a frame paint in the page's coroutine scope.
    val repaint: () -> Unit = { scope.launch { paintJalderelFrame() } }
    val documentTypes = listOf(
        "施工方案" to ShellGlyph.Description, "进度计划表" to ShellGlyph.Calendar, "施工日志" to ShellGlyph.EditNote,
        "检验批" to ShellGlyph.Check, "隐蔽验收" to ShellGlyph.Search,
    )
    for ((label, glyph) in documentTypes) {
        Row(
            Modifier.fillMaxWidth().clickable {
                // Always overwrites the draft, unlike a chosen template.
                showTemplates.value = false
                // For example, tapping 施工日志 sets the draft to "帮我写一份施工日志", replacing whatever was
                // typed.
                draft.value = "帮我写一份$label"
            }.padding(vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ShellGlyphImage(glyph, AuthColors.secondary, Modifier.size(24.dp))
            Spacer(Modifier.width(12.dp))
            Text(label, color = AuthColors.ink, fontSize = 16.sp)
        }
    }
    // A thin divider separates the document types from the template lists.
    Box(Modifier.fillMaxWidth().padding(top = 8.dp).height(1.dp).background(androidx.compose.ui.graphics.Color(0xFFE2DED5)))
    Spacer(Modifier.height(12.dp))
    val logTypes = listOf("CONSTRUCTION", "SUPERVISION", "SAFETY", "UNCLASSIFIED")
    // Chip i corresponds to logTypes[i], and the chip whose log type equals the current one is
    // marked as chosen.
    ProjectChips(listOf("施工日志", "监理日志", "安全日志", "未分类").mapIndexed { i, label -> label to (templateLogType.value == logTypes[i]) }) { index ->
        val logType = logTypes.getOrElse(index) { "UNCLASSIFIED" }
        if (logType != templateLogType.value) {
            templateLogType.value = logType
            // UNCLASSIFIED matches a template without a log type.
            if (selectedTemplate.value?.logType != logType.takeIf { it != "UNCLASSIFIED" }) selectedTemplate.value = null
        }
        // The repaint runs even when the tapped chip was already chosen.
        repaint()
    }
    // Choosing a template fills the draft only when it is blank, so typed text is never replaced.
    val choose: (AiUserTemplate) -> Unit = { tpl ->
        showTemplates.value = false
        selectedTemplate.value = tpl
        if (draft.value.isBlank()) draft.value = "请按「" + tpl.name + "」模板帮我生成文档"
        repaint()
    }
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("我的模板", Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text(
            "管理",
            Modifier.clickable {
                showTemplates.value = false
                // The template manager opens with the linked project's id, or an empty one, and
                // the current log type.
                nav.open("zhuj_ai_templates", "projectId" to (linkedProject.value?.id ?: ""), "logType" to templateLogType.value, "from" to "ai")
            }.padding(horizontal = 8.dp, vertical = 4.dp),
            color = AuthColors.brandInk, fontSize = 14.sp,
        )
    }
    AiV2TemplateChoices(myTemplates.value, "还没有模板，点右上「管理」上传一张模板图片即可生成", selectedTemplate.value?.id, choose)
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("项目模板", Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        linkedProject.value?.let { Text(it.name, color = AuthColors.muted, fontSize = 12.sp, maxLines = 1) }
    }
    // The first matching case decides the text: a missing project comes before an unclassified log
    // type.
    val projectEmptyText = when {
        linkedProject.value == null -> "先在对话顶部选择项目，再使用项目模板"
        templateLogType.value == "UNCLASSIFIED" -> "项目模板需归属具体日志类型"
        else -> "当前项目还没有该类型的项目模板"
    }
    AiV2TemplateChoices(projectTemplates.value, projectEmptyText, selectedTemplate.value?.id, choose)
    // The clear option is offered only while a template is selected.
    if (selectedTemplate.value != null) {
        Text(
            "不使用模板",
            Modifier.clickable {
                selectedTemplate.value = null
                showTemplates.value = false
                repaint()
            }.padding(vertical = 10.dp),
            color = AuthColors.secondary, fontSize = 14.sp,
        )
    }
}

/** The templates to choose from, the chosen one in the brand colour; [emptyText] when there are none. */
@Composable
internal fun AiV2TemplateChoices(templates: List<AiUserTemplate>, emptyText: String, selectedId: String?, onChoose: (AiUserTemplate) -> Unit) {
    // An empty list shows only the hint, since the loop below then draws nothing.
    if (templates.isEmpty()) {
        Text(emptyText, Modifier.padding(vertical = 8.dp), color = AuthColors.muted, fontSize = 13.sp)
    }
    for (template in templates) {
        Text(
            template.name,
            Modifier.fillMaxWidth().clickable { onChoose(template) }.padding(vertical = 10.dp),
            color = if (template.id == selectedId) AuthColors.brandInk else AuthColors.ink, fontSize = 15.sp,
        )
    }
}
