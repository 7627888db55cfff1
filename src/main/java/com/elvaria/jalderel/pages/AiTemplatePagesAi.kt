/*
 * Builds the AI template list screen and its upload-and-edit wizard. ZhujAiTemplates keeps all
 * page state in remembered MutableStates. A LaunchedEffect keyed by appearTick and loadTicket
 * reloads both lists, so every retry, successful save or other reload just increments loadTicket.
 * Uploading picks an image, stores a TemplateWizardContext, and extractTemplateFrom fills editing
 * and nameDraft; while wizard and editing are both set, the page shows the editor instead of the
 * lists. A response counts as success only with a 2xx status: templatesOf takes the list from it
 * and loadErrorOf the error message, and TemplateSection draws one list section from the result.
 */
@file:JvmMultifileClass
@file:JvmName("AiTemplatePagesKt")

package com.elvaria.jalderel.pages

import ai.template.AiTemplateExtractResult
import ai.template.AiTemplateParser
import com.elvaria.jalderel.bridge.readLocalFile
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import ai.template.AiUserTemplate
import ai.template.TemplateJson
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.model.Project
import app.subscription.TextResponse
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthSpinIndicator
import com.elvaria.jalderel.ui.AuthTextLink
import com.elvaria.jalderel.ui.ZhujFlashToastHost
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The AI template list (zhuj_ai_templates): personal templates and the templates of the project
 * [projectId], each usable in the AI assistant and deletable where the user may manage it.
 */
@Composable
fun ZhujAiTemplates(appearTick: Int, projectId: String, logType: String, fromLogs: Boolean, pickMode: Boolean) {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val flashHost = remember { ZhujFlashToastHost() }
    // Null means not loaded yet, which TemplateSection shows as a spinner, while an empty list
    // shows the "暂无模板" text instead.
    val personalTemplates = remember { mutableStateOf<List<AiUserTemplate>?>(null) }
    val projectTemplates = remember { mutableStateOf<List<AiUserTemplate>?>(null) }
    val personalLoadError = remember { mutableStateOf<String?>(null) }
    val projectLoadError = remember { mutableStateOf<String?>(null) }
    // Becomes true once the project call has finished, whether or not it succeeded or found a
    // matching project.
    val projectsReady = remember { mutableStateOf(false) }
    val project = remember { mutableStateOf<Project?>(null) }
    val projectCanManage = remember { mutableStateOf(false) }
    // Empty means no delete is running; onDelete refuses to start another while it holds an id,
    // and the sections receive it as null when empty.
    val deletingId = remember { mutableStateOf("") }
    val toast = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // A blank logType becomes null here; the project listing gets it back as an empty string
    // through orEmpty.
    val activeLogType = logType.ifBlank { null }
    // A counter used only as a LaunchedEffect key: each increment reruns the whole load.
    val loadTicket = remember { mutableStateOf(0) }
    // Upload: a photo of a blank form is read into a structure, edited in TemplateEditorItem and saved.
    val wizard = remember { mutableStateOf<TemplateWizardContext?>(null) }
    val editing = remember { mutableStateOf<AiTemplateExtractResult?>(null) }
    val nameDraft = remember { mutableStateOf("") }
    val dismissKeyboard = rememberDismissKeyboard()
    // Takes the template scope and log type. A blank path means nothing was picked, and a picker
    // error is shown without its "ERR:" prefix.
    val onUpload: (String, String) -> Unit = { templateScope, uploadLogType ->
        error.value = ""
        nav.native().pickLocalFile("image") { path, name, mime, pickError ->
            if (path.isBlank()) {
                if (pickError.isNotBlank()) error.value = pickError.removePrefix("ERR:")
            } else {
                // projectId is set only for scope "PROJECT" and only when a project was found;
                // otherwise it is null.
                val context = TemplateWizardContext(templateScope, project.value?.id?.takeIf { templateScope == "PROJECT" }, uploadLogType)
                wizard.value = context
                // The wizard is set before extraction starts, but the editor appears only once
                // extraction also sets editing.
                scope.launch { extractTemplateFrom(context, path, name, mime, editing, nameDraft, error) }
            }
        }
    }

    // When appearTick or loadTicket changes, Compose cancels the running load and starts a new
    // one.
    LaunchedEffect(appearTick, loadTicket.value) {
        val (personal, personalFailure) = zhujCall { loadPersonalTemplates(activeLogType) }
        // templatesOf gives null on failure, so the list stays null; the unchecked cast assumes
        // the parsed items are AiUserTemplate values.
        personalTemplates.value = templatesOf(personal)?.items?.let { @Suppress("UNCHECKED_CAST") (it as List<AiUserTemplate>) }
        // A call failure from zhujCall wins; otherwise a non-2xx response gives its parsed message
        // and a 2xx response gives null.
        personalLoadError.value = personalFailure ?: personal?.let { loadErrorOf(it) }
        val (projects, projectsFailure) = zhujCall { loadProjects() }
        // Null when projectId is blank, has no match in the list, or the project call failed.
        project.value = projects?.firstOrNull { it.id == projectId }
        projectsReady.value = true
        // A failed project list (with a project to look for) shows its error and a retry in the project section.
        projectLoadError.value = projectsFailure?.takeIf { projectId.isNotBlank() }
        // A project-list failure stops here, leaving projectTemplates null behind the error row.
        if (projectLoadError.value != null) return@LaunchedEffect
        // With no project there is nothing to load: the section shows its hint instead of a spinner.
        val selected = project.value ?: return@LaunchedEffect run { projectTemplates.value = emptyList() }
        // The result is cast to TextResponse so templatesOf and loadErrorOf can read it.
        val (projectList, projectFailure) = zhujCall { listProjectTemplates(selected, activeLogType.orEmpty()) as TextResponse }
        val access = templatesOf(projectList)
        projectTemplates.value = access?.items?.let { @Suppress("UNCHECKED_CAST") (it as List<AiUserTemplate>) }
        // Stays false unless the parsed permissions say canManage is true; the same value is
        // passed to the project section twice below.
        projectCanManage.value = access?.permissions?.canManage == true
        projectLoadError.value = projectFailure ?: projectList?.let { loadErrorOf(it) }
    }

    // Opens zhuj_ai_v2 with the template's identifiers; a null projectId or logType is sent as an
    // empty string.
    val onUse: (AiUserTemplate) -> Unit = { template ->
        nav.open(
            "zhuj_ai_v2",
            "userTemplateId" to template.id,
            "userTemplateName" to template.name,
            "templateScope" to template.scope,
            "templateProjectId" to template.projectId.orEmpty(),
            "templateLogType" to template.logType.orEmpty(),
        )
    }
    // A tap while another delete is still running is ignored.
    val onDelete: (AiUserTemplate) -> Unit = { template ->
        if (deletingId.value.isEmpty()) {
            error.value = ""
            deletingId.value = template.id
            scope.launch {
                // deleteTemplate receives both list states, the deletingId state and the toast and
                // error states, so it can update whichever list holds the template.
                deleteTemplate(template, deletingId, personalTemplates, projectTemplates, flashHost, scope, toast, error)
            }
        }
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            AuthTextLink("返回", AuthColors.secondary) { nav.close() }
            Text("AI 模板", color = AuthColors.ink, fontSize = 17.sp)
        }
        // The error line is red; the toast line below uses the secondary color.
        if (error.value.isNotEmpty()) {
            Text(error.value, Modifier.padding(horizontal = 16.dp), color = AuthColors.danger, fontSize = 13.sp)
        }
        if (toast.value.isNotEmpty()) {
            Text(toast.value, Modifier.padding(horizontal = 16.dp), color = AuthColors.secondary, fontSize = 13.sp)
        }
        // Read once into locals so the null checks below hold for the whole editor branch.
        val extracted = editing.value
        val context = wizard.value
        // A tap on the editor puts the keyboard away (TemplateEditorDismissKeyboard).
        if (extracted != null && context != null) LazyColumn(
            Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp).pointerInput(Unit) { dismissKeyboardOnTap(dismissKeyboard) },
        ) {
            item {
                // Each structure edit replaces editing through copy, which keeps sourceUrl and
                // detectedLogType. The trailing lambda is the save action, and the returned item
                // content is invoked with this LazyItemScope.
                TemplateEditorItem(extracted.structure, { editing.value = extracted.copy(structure = it) }, nameDraft.value, { nameDraft.value = it }) {
                    scope.launch {
                        // On success the editor closes and the ticket bump reloads the lists. On
                        // failure the editor stays open, with the error shown above it.
                        if (saveExtractedTemplate(context, extracted, nameDraft.value, error)) {
                            editing.value = null
                            wizard.value = null
                            loadTicket.value++
                        }
                    }
                }(this)
            }
        } else LazyColumn(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
            item {
                // The pick flag is true when the page is in pick mode or was opened from the logs;
                // retry increments the ticket.
                PersonalTemplatesItem(
                    personalTemplates.value.orEmpty(), personalLoadError.value, deletingId.value.ifEmpty { null }, null,
                    true, pickMode || fromLogs, activeLogType, onUpload, onUse, onUse, onDelete,
                ) { loadTicket.value++ }
            }
            item {
                // The error row replaces the section only when the project lookup itself failed; a
                // failure loading a found project's templates goes into ProjectTemplatesItem
                // instead.
                val projectsFailure = projectLoadError.value?.takeIf { project.value == null }
                if (projectsFailure != null) Row(Modifier.padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(projectsFailure, color = AuthColors.danger, fontSize = 13.sp)
                    AuthTextLink("重试") { loadTicket.value++ }
                } else ProjectTemplatesItem(
                    projectsReady.value, project.value, projectTemplates.value, projectCanManage.value,
                    projectLoadError.value, deletingId.value.ifEmpty { null }, null, projectCanManage.value, pickMode || fromLogs,
                    activeLogType, onUpload, onUse, onUse, onDelete,
                ) { loadTicket.value++ }
            }
        }
    }
}

/** Reads the picked photo of a blank form into a structure to edit; its title becomes the name draft. */
internal suspend fun extractTemplateFrom(
    context: TemplateWizardContext, path: String, name: String, mime: String,
    editing: MutableState<AiTemplateExtractResult?>, nameDraft: MutableState<String>, error: MutableState<String>,
) {
    // A blank mime falls back to image/jpeg and a blank name to template.jpg; a blank log type is
    // sent as null.
    val (reply, failure) = zhujCall {
        ZhujJalderelServices.aiV2().extractTemplate(
            readLocalFile(path), mime.ifBlank { "image/jpeg" }, name.ifBlank { "template.jpg" }, context.logType.ifBlank { null },
            context.scope, context.projectId,
        )
    }
    // Non-null only for a 2xx reply whose body parses to JSON with an object under "data".
    val data = reply?.takeIf { it.statusCode in 200..299 }?.let { AiTemplateParser.parseJson(it.body)?.get("data") as? JsonObject }
    val structure = TemplateJson.parseStructure(data?.get("structure"))
    // The error text comes from the call failure, else the parsed HTTP error, else stays empty, as
    // with a 2xx reply whose structure fails to parse.
    if (data == null || structure == null) {
        error.value = failure ?: reply?.let { AiTemplateParser.parseHttpError(it.statusCode, it.body).message }.orEmpty()
        return
    }
    // A missing sourceUrl becomes an empty string; detectedLogType may stay null.
    editing.value = AiTemplateExtractResult(
        data["sourceUrl"]?.jsonPrimitive?.contentOrNull.orEmpty(), structure, data["detectedLogType"]?.jsonPrimitive?.contentOrNull,
    )
    // The name field starts with the title read from the form.
    nameDraft.value = structure.title
}

/** Saves the edited structure as a template of the wizard's scope; false (with the server's word) when refused. */
internal suspend fun saveExtractedTemplate(
    context: TemplateWizardContext, extracted: AiTemplateExtractResult, name: String, error: MutableState<String>,
): Boolean {
    val body = buildJsonObject {
        put("name", name)
        put("scope", context.scope)
        // projectId is written only when present. logType comes from the wizard, else from the
        // type detected during extraction, else it is left out.
        context.projectId?.let { put("projectId", it) }
        (context.logType.ifBlank { null } ?: extracted.detectedLogType)?.let { put("logType", it) }
        put("sourceUrl", extracted.sourceUrl)
        put("structure", TemplateJson.serializeStructure(extracted.structure))
    }.toString()
    val (reply, failure) = zhujCall { ZhujJalderelServices.aiV2().createTemplate(body) }
    // Success also clears any earlier error.
    if (reply != null && reply.statusCode in 200..299) return true.also { error.value = "" }
    error.value = failure ?: reply?.let { AiTemplateParser.parseHttpError(it.statusCode, it.body).message }.orEmpty()
    return false
}

/** The template list of a successful response's data, or null when the call failed. */
internal fun templatesOf(response: TextResponse?) =
    response?.takeIf { it.statusCode in 200..299 }?.let { TemplateJson.parseAccess(AiTemplateParser.parseJson(it.body)?.get("data")) }

/**
 * Null for a 2xx response; otherwise the message parsed from the status and body.
 */
private fun loadErrorOf(response: TextResponse): String? =
    if (response.statusCode in 200..299) null else AiTemplateParser.parseHttpError(response.statusCode, response.body).message

/** Shows [text] in the page's toast line and the flash host. */
internal fun showToast(flashHost: ZhujFlashToastHost, scope: CoroutineScope, toast: MutableState<String>, text: String) {
    // The same text goes to the inline toast line and to the flash host.
    toast.value = text
    flashHost.show(text)
}

/** One template section of the list: a spinner while [templates] is null, then a row per template. */
@Composable
internal fun TemplateSection(
    title: String,
    subtitle: String,
    templates: List<AiUserTemplate>?,
    loadError: String?,
    deletingId: String?,
    highlightedId: String?,
    canDeletePredicate: Boolean,
    allowUpload: Boolean,
    pickMode: Boolean,
    activeLogType: String?,
    onUpload: (String) -> Unit,
    onPreview: (AiUserTemplate) -> Unit,
    onUse: (AiUserTemplate) -> Unit,
    onDelete: (AiUserTemplate) -> Unit,
    onRetry: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = AuthColors.ink, fontSize = 16.sp)
            // The upload link appears only when allowUpload is set, and passes activeLogType, or
            // an empty string when it is null.
            if (allowUpload) AuthTextLink("上传") { onUpload(activeLogType.orEmpty()) }
        }
        Text(subtitle, color = AuthColors.muted, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // The branches are checked in order, so a load error hides any list still held; after that
        // come the spinner for null, the empty text, then the rows.
        when {
            loadError != null -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(loadError, color = AuthColors.danger, fontSize = 13.sp)
                AuthTextLink("重试", onClick = onRetry)
            }
            templates == null -> Box(Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
                AuthSpinIndicator(Modifier.size(24.dp))
            }
            templates.isEmpty() -> Text("暂无模板", color = AuthColors.muted, fontSize = 13.sp)
            else -> for (template in templates) {
                // The highlighted template's row uses surface2 instead of the card color.
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp))
                        .background(if (template.id == highlightedId) AuthColors.surface2 else AuthColors.card)
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(template.name, Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp)
                    // The label reads 选择 in pick mode and 使用 otherwise; both call onUse.
                    AuthTextLink(if (pickMode) "选择" else "使用") { onUse(template) }
                    if (canDeletePredicate) {
                        // The row being deleted reads 删除中, but a tap still calls onDelete, which
                        // ZhujAiTemplates ignores while a delete is running.
                        AuthTextLink(if (template.id == deletingId) "删除中" else "删除", AuthColors.danger) { onDelete(template) }
                    }
                }
            }
        }
    }
}
