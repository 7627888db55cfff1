/*
 * Drives the log editor screen: loading, local drafts, templates, photo uploads and saving.
 * ZhujLogEditor remembers one LogEditorStates holder, takes a keyed LogEditorViewModel, and starts
 * effects that load an existing log or look for a local draft, load the project and pick the
 * template. Buttons and helpers never do the slow work themselves. They write an action name into
 * s.action and increment s.ticket, and the ticket effect clears the action and runs the matching
 * suspend helper, such as uploadPendingPhoto or the save. leave, applyDraft and discardDraft copy
 * field values between the states and a LogLocalDraftPayload or the view model, and
 * startLogPhotoAnnotation feeds a marked-up image back into the same upload path.
 */
@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import ai.template.AiTemplateStructure
import ai.template.LogContentFieldDef
import ai.template.SlotClassifier
import app.ai.LogLocalDraftPayload
import app.ai.LogPendingPhoto
import app.api.RawResponseException
import app.model.FollowUpItem
import app.model.LogPhoto
import app.model.LogPhotoRequest
import app.model.LogRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elvaria.jalderel.bridge.deleteDraftPhotos
import com.elvaria.jalderel.bridge.logDraftPhotoKey
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.logs
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.weather
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectSectionTitle
import com.elvaria.jalderel.ui.ZhujImeProvider
import com.tencent.kuikly.compose.foundation.Image
import com.tencent.kuikly.compose.foundation.background
import androidx.compose.ui.layout.ContentScale
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Thin suspend wrapper with no error handling of its own, so anything getProject throws reaches
 * the caller.
 */
internal suspend fun loadProjectRequest(projectId: String) = ZhujJalderelServices.projects().getProject(projectId)

/** 日志编辑页（zhuj_log_editor，亦供工作台快写）：新建、补写或编辑一篇日志。 */
@Composable
fun ZhujLogEditor(
    projectId: String,
    logId: String,
    logType: String,
    logDate: String,
    mode: String,
    appearTick: Int,
    autoRestore: Boolean = false,
    templateId: String = "",
    templateBindingExplicit: Boolean = false,
) {
    val nav = rememberZhujNav()
    // The key joins project, log id, type and date with "|", so each combination gets its own view
    // model. Reopening the same combination in the same ViewModelStore reuses the one already
    // there.
    val session = viewModel(key = "log_editor_$projectId|$logId|$logType|$logDate") { LogEditorViewModel(nav) }
    val ui by session.state.collectAsState()
    val scope = rememberCoroutineScope()
    // today is read from native once and remembered, so it stays fixed for as long as the screen
    // stays composed.
    val today = remember { nav.native().today() }
    // Example: "daily" becomes "DAILY", and a blank logType becomes "CONSTRUCTION". This route
    // code, not s.type, keys the draft probe and the draft deletion after a save.
    val code = logType.uppercase().ifBlank { "CONSTRUCTION" }
    val supplement = mode == "supplement"
    // Remembered without keys, so the constructor arguments are read on first composition only. A
    // blank logDate falls back to today.
    val s = remember { LogEditorStates(projectId, logDate.ifBlank { today }, code, templateId) }
    // Snapshot of the lock flag for this composition. It drives the banner text and is passed down
    // to every section.
    val locked = s.locked.value

    // 打开时：载入已有日志，或查本地草稿；并载入项目（天气城市）。
    LaunchedEffect(logId, projectId) {
        // An existing log loads from the server. A new log with a project looks for a local draft.
        // A new log without a project has nothing to restore.
        if (logId.isNotBlank()) {
            // zhujCall yields a result and an error message. A non-null result fills the states;
            // otherwise the error, or the fallback text when it is null, is shown. The cast
            // expects a LogEntry.
            val (log, error) = zhujCall { zhujLogEditorLog(logId, s.projectId) }
            if (log != null) s.fill(log as app.model.LogEntry) else s.error.value = error ?: "日志加载失败"
            // consumeRestore runs here and on the no-project path. Only the probeDraft path can
            // leave a draft pending for the restore prompt.
            session.consumeRestore()
        } else if (projectId.isNotBlank()) {
            session.probeDraft(projectId, s.date.value, code)
        } else {
            session.consumeRestore()
        }
        // Without a project the weather city is set blank.
        if (projectId.isNotBlank()) session.loadProject(projectId) else session.setWeatherCity("")
        // Project people and the previous log are looked up only for a new log with a project. An
        // edited log already carries its own names.
        if (logId.isBlank() && projectId.isNotBlank()) loadProjectPeople(nav, s)
        // 更多工具: the log 沿用上一篇 offers, and whether 带入今日考勤 is open to this user.
        if (logId.isBlank() && projectId.isNotBlank()) s.previousLog.value = loadPreviousLog(projectId, code, s.date.value)
        // isPremium is true only when the result is a SubscriptionInfo that is active or in trial.
        // A failed call or any other type gives false.
        s.isPremium.value = zhujCall { zhujLogEditorSubscriptionInfo() }.first
            .let { (it as? app.model.SubscriptionInfo)?.let { info -> info.isActive || info.isTrialActive } == true }
    }
    // A chosen user template: its name, and its table, by which SlotClassifier lays out the content fields.
    LaunchedEffect(s.userTemplateId.value) {
        val id = s.userTemplateId.value
        // userTemplateStructureId records which id's structure is loaded, so a blank id or a rerun
        // for the same id fetches nothing.
        if (id.isBlank() || id == s.userTemplateStructureId.value) return@LaunchedEffect
        // Only a 2xx TextResponse is parsed, from the "data" element of its JSON body. A null at
        // any step, such as a wrong type, a non-2xx status or a failed parse, returns quietly and
        // keeps the previous name and structure.
        val template = (zhujCall { zhujLogEditorFetchTemplate(id) }.first as? app.subscription.TextResponse)
            ?.takeIf { it.statusCode in 200..299 }
            ?.let { ai.template.TemplateJson.parseTemplate(ai.template.AiTemplateParser.parseJson(it.body)?.get("data")) }
            ?: return@LaunchedEffect
        s.templateName.value = template.name
        s.userTemplateStructure.value = template.structure
        // The guard above compares against the template's own id. Refetching stops for good only
        // when the server returns the same id that was asked for.
        s.userTemplateStructureId.value = template.id
    }
    // A new log of a project without a chosen template is written on the project's log format (zhuj_log_format's default).
    LaunchedEffect(projectId) {
        // Runs only for a new log with a project and no template passed in. Edited logs take their
        // template from fill.
        if (logId.isNotBlank() || projectId.isBlank() || templateId.isNotBlank()) return@LaunchedEffect
        val (format, _) = zhujCall { validateTemplateToken(s.projectId, s.type) }
        // The format's name is applied only while no user template is chosen, so a template picked
        // before this call returns keeps its name. A null format changes nothing.
        format?.data?.template?.name?.takeIf { s.userTemplateId.value.isBlank() }?.let { s.templateName.value = it }
    }
    LaunchedEffect(ui.pendingDraft, autoRestore) {
        // Restores without the prompt only when autoRestore is set and a draft is pending.
        // consumeRestore hands back the payload, or null when there is nothing left to restore.
        if (autoRestore && ui.pendingDraft != null) session.consumeRestore()?.let {
            applyDraft(
                session, s.production, s.quality, s.materials, s.summary, s.supervisionWork, s.clarification,
                s.safetyWork, s.safetyIssues, s.handlingResults, s.remarkDay, s.remarkNight, s.managerName,
                s.recorderName, s.photos, s.projectId, s.date, s.type, s.pendingLocals, s.followUps, s.action,
                s.ticket, s.fieldsExpanded, it,
            )
        }
    }
    // The weather check reruns whenever the draft decision, project location, restore prompt or
    // date changes. considerAutoWeather itself decides whether to fetch.
    LaunchedEffect(ui.draftDecision, ui.projectLocation, ui.showRestore, s.date.value) {
        session.considerAutoWeather(s.date.value, today)
    }
    // 保存等动作：按钮写 action 并递增 ticket，这里按 ticket 执行一次。
    LaunchedEffect(s.ticket.intValue) {
        // Every branch needs ticket > 0, so the first composition with ticket 0 runs nothing. Each
        // branch clears the action before the suspend work, so a later ticket bump with no new
        // action matches no branch. A new ticket also cancels whatever branch is still running,
        // since the effect restarts on its key.
        if (s.ticket.intValue > 0 && s.action.value == "upload") {
            s.action.value = ""
            uploadPendingPhoto(logId, s)
            return@LaunchedEffect
        }
        if (s.ticket.intValue > 0 && s.action.value.startsWith("minute")) {
            // The prefix check matches both "minute" and "minuteText". typing is true only for the
            // exact "minuteText", so the text path runs for typing and the voice path otherwise.
            val typing = s.action.value == "minuteText"
            s.action.value = ""
            runMinute(typing, code, session, s)
            return@LaunchedEffect
        }
        if (s.ticket.intValue > 0 && s.action.value == "attendance") {
            s.action.value = ""
            importTodayAttendance(s, today)
            return@LaunchedEffect
        }
        if (s.ticket.intValue > 0 && s.action.value == "cloud") {
            s.action.value = ""
            loadCloudPicks(s)
            return@LaunchedEffect
        }
        if (s.ticket.intValue > 0 && s.action.value == "batch") {
            s.action.value = ""
            uploadPickedBatch(logId, s)
            return@LaunchedEffect
        }
        // This is the save branch. An action string that matches no branch, other than "save", is
        // left as it is and nothing runs.
        if (s.ticket.intValue == 0 || s.action.value != "save") return@LaunchedEffect
        s.action.value = ""
        // Without a bound project the save stops and the bind-project sheet opens. The action is
        // already cleared, so the user has to tap save again after binding.
        if (s.projectId.value.isBlank()) {
            openBindProject(s)
            return@LaunchedEffect
        }
        // saving shows the "保存中…" label below while the request is out. The error is cleared first
        // so a stale message does not sit next to it.
        s.saving.value = true
        s.error.value = ""
        // Weather, wind and temperature come from the view model's state at this moment, not from
        // the field states.
        val request = s.request(ui.weather, ui.wind, ui.temp)
        // Returns null on success or the failure to report. It also receives the project and date
        // states.
        val failure = zhujLogEditorSave(logId, request, supplement, today, s.projectId, s.date)
        s.saving.value = false
        if (failure == null) {
            // The local draft and its photos are deleted under the same key parts used to store
            // them: project, the first 10 characters of the date, and the route code. The screen
            // then closes.
            nav.native().deleteLogDraft(s.projectId.value, s.date.value.take(10), code)
            deleteDraftPhotos(logDraftPhotoKey(s.projectId.value, s.date.value.take(10), code))
            nav.close()
        } else {
            // Message priority: the RawResponseException's message, then any message on the
            // failure, then the generic text.
            s.error.value = (failure as? RawResponseException)?.message ?: failure.message ?: "保存失败，请稍后重试"
        }
    }

    // The restore prompt replaces the whole editor. The early return keeps the screen, the saving
    // label and the sheets out of this composition.
    if (ui.showRestore) {
        LogDraftContent(
            session, logId, s.production, s.quality, s.materials, s.summary, s.supervisionWork, s.clarification,
            s.safetyWork, s.safetyIssues, s.handlingResults, s.remarkDay, s.remarkNight, s.managerName,
            s.recorderName, s.photos, s.projectId, s.date, s.type, s.pendingLocals, s.followUps, s.action,
            s.ticket, s.fieldsExpanded, s.reusedFrom, s.reusedSnapshot,
        )()
        return
    }
    Box(Modifier.fillMaxSize()) {
    // SlotClassifier.buildSlots reruns on every recomposition with the current structure and code.
    // Until a template loads it is given a null structure.
    ZhujImeProvider { ime ->
    ZhujLogEditorScreen(
        window = if (locked) "日志已锁定，不能再修改" else "",
        showVoiceMinute = ui.showVoiceMinute, nav = nav, showRestore = ui.showRestore, session = session,
        logId = logId, code = code, supplement = supplement, locked = locked, weatherHint = ui.weatherHint,
        weather = ui.weather, wind = ui.wind, weatherBusy = ui.weatherBusy, temp = ui.temp,
        weatherCity = ui.weatherCity, projectLocation = ui.projectLocation.orEmpty(),
        contentFieldDefs = SlotClassifier.buildSlots(s.userTemplateStructure.value, code),
        draftDecision = ui.draftDecision.orEmpty(), hasUserInput = s.hasUserInput(),
        production = s.production, quality = s.quality, materials = s.materials, summary = s.summary,
        supervisionWork = s.supervisionWork, clarification = s.clarification, safetyWork = s.safetyWork,
        safetyIssues = s.safetyIssues, handlingResults = s.handlingResults, remarkDay = s.remarkDay,
        remarkNight = s.remarkNight, photos = s.photos, pendingLocals = s.pendingLocals, followUps = s.followUps,
        reusedFrom = s.reusedFrom, reusedSnapshot = s.reusedSnapshot, fieldsExpanded = s.fieldsExpanded,
        projectId = s.projectId, date = s.date, type = s.type, managerName = s.managerName,
        recorderName = s.recorderName, showLeave = s.showLeave, action = s.action, ticket = s.ticket,
        error = s.error, showSpeak = s.showSpeak, pendingVoiceFields = s.pendingVoiceFields, showTools = s.showTools,
        showPhotoSource = s.showPhotoSource, showEditorCloud = s.showEditorCloud, showWeatherCity = s.showWeatherCity,
        weatherPicker = s.weatherPicker, markupRetryPath = s.markupRetryPath, upgradeHint = s.upgradeHint,
        trashLogId = s.trashLogId, info = s.info, attendanceSnippet = s.attendanceSnippet, today = today,
        weatherCityDraft = s.weatherCityDraft, safetyPeople = s.safetyPeople, extraRecorders = s.extraRecorders,
        voiceNote = s.voiceNote, templateName = s.templateName, userTemplateId = s.userTemplateId,
        userTemplateStructure = s.userTemplateStructure, userTemplateStructureId = s.userTemplateStructureId,
        pendingPath = s.pendingPath, pendingName = s.pendingName, pendingMime = s.pendingMime,
        pendingAnnotated = s.pendingAnnotated, pendingInsertAfter = s.pendingInsertAfter,
        pendingRotate = s.pendingRotate, followText = s.followText, canPdf = s.canPdf,
        premiumReady = s.premiumReady, pdfPath = s.pdfPath,
    ).compose(ime)
    }
    // Drawn after the screen inside the Box, so it overlays the top-left rather than sitting in a
    // column below.
    if (s.saving.value) {
        Spacer(Modifier.height(8.dp))
        Text("保存中…", color = AuthColors.secondary, fontSize = 13.sp)
    }
    // Composed last in the Box so the sheets draw above the screen content.
    ZhujLogEditorSheets(nav, session, s, scope, logId)
    }
}

/** The editor's field states, shared with the screen and its sections. */
internal class LogEditorStates(projectId: String, date: String, code: String, templateId: String) {
    /**
     * Mutable because binding a project or restoring a draft can replace the id that came from the
     * route.
     */
    val projectId = mutableStateOf(projectId)
    val date = mutableStateOf(date)
    val type = mutableStateOf(code)
    val locked = mutableStateOf(false)
    val saving = mutableStateOf(false)
    /**
     * These eleven text states are the log body. hasUserInput, leave, applyDraft and discardDraft
     * all treat them as one group.
     */
    val production = mutableStateOf("")
    val quality = mutableStateOf("")
    val materials = mutableStateOf("")
    val summary = mutableStateOf("")
    val supervisionWork = mutableStateOf("")
    val clarification = mutableStateOf("")
    val safetyWork = mutableStateOf("")
    val safetyIssues = mutableStateOf("")
    val handlingResults = mutableStateOf("")
    val remarkDay = mutableStateOf("")
    val remarkNight = mutableStateOf("")
    val managerName = mutableStateOf("")
    val recorderName = mutableStateOf("")
    /**
     * photos holds uploaded images and pendingLocals holds local files not yet uploaded. The
     * 6-photo limit counts both lists together.
     */
    val photos = mutableStateOf<List<LogPhotoRequest>>(emptyList())
    val pendingLocals = mutableStateOf<List<LogPendingPhoto>>(emptyList())
    val followUps = mutableStateOf<List<FollowUpItem>>(emptyList())
    val followText = mutableStateOf("")
    val reusedFrom = mutableStateOf("")
    val reusedSnapshot = mutableStateOf("")
    val fieldsExpanded = mutableStateOf(false)
    val showLeave = mutableStateOf(false)
    /**
     * The action and ticket pair drives the ticket effect in ZhujLogEditor. Set the action name
     * first, then increment the ticket.
     */
    val action = mutableStateOf("")
    val ticket: MutableIntState = mutableIntStateOf(0)
    val error = mutableStateOf("")
    val info = mutableStateOf("")
    val showSpeak = mutableStateOf(false)
    /**
     * null means no voice-filled fields are waiting.
     */
    val pendingVoiceFields = mutableStateOf<Map<String, String>?>(null)
    val showTools = mutableStateOf(false)
    val showPhotoSource = mutableStateOf(false)
    val showEditorCloud = mutableStateOf(false)
    val showWeatherCity = mutableStateOf(false)
    val weatherPicker = mutableStateOf("")
    val weatherCityDraft = mutableStateOf("")
    val markupRetryPath = mutableStateOf("")
    val upgradeHint = mutableStateOf("")
    val trashLogId = mutableStateOf("")
    val attendanceSnippet = mutableStateOf("")
    val safetyPeople = mutableStateOf<List<SafetyPerson>>(emptyList())
    val extraRecorders = mutableStateOf<List<String>>(emptyList())
    val voiceNote = mutableStateOf("")
    val templateName = mutableStateOf("")
    /**
     * Starts from the templateId parameter. fill may replace it with the log's own template, which
     * restarts the template effect.
     */
    val userTemplateId = mutableStateOf(templateId)
    val userTemplateStructure = mutableStateOf<AiTemplateStructure?>(null)
    /**
     * Id of the template whose structure is loaded, compared against userTemplateId to avoid
     * refetching.
     */
    val userTemplateStructureId = mutableStateOf("")
    val pendingPath = mutableStateOf("")
    val pendingName = mutableStateOf("")
    val pendingMime = mutableStateOf("")
    val pendingAnnotated = mutableStateOf("")
    val pendingInsertAfter = mutableStateOf("")
    val pendingRotate = mutableStateOf(false)
    val canPdf = mutableStateOf(false)
    val premiumReady = mutableStateOf(false)
    val pdfPath = mutableStateOf<String?>(null)
    val bindProjects = mutableStateOf<List<app.model.Project>>(emptyList())
    val bindProjectsLoading = mutableStateOf(false)
    val showBindProject = mutableStateOf(false)
    val albumSaving = mutableStateOf(false)
    /**
     * Set by uploadPendingPhoto when a marked-up photo fails to upload, so
     * ZhujLogEditorMarkupButtons can retry it or save it to the album.
     */
    val markupRetryKey = mutableStateOf("")
    val markupRetryAfter = mutableStateOf("")
    val pendingBatch = mutableStateOf<List<com.elvaria.jalderel.bridge.PickedLocalFile>>(emptyList())
    /**
     * The log offered for reuse. It is only loaded for a new log with a project.
     */
    val previousLog = mutableStateOf<app.model.LogEntry?>(null)
    val reuseArmed = mutableStateOf(false)
    val sameArmed = mutableStateOf(false)
    val isPremium = mutableStateOf(false)
    val cloudPicks = mutableStateOf<List<CloudPick>>(emptyList())
    val cloudLoading = mutableStateOf(false)

    /**
     * A getter, so each access builds a fresh list. Manager and recorder names are not part of it.
     */
    private val texts get() = listOf(
        production, quality, materials, summary, supervisionWork, clarification,
        safetyWork, safetyIssues, handlingResults, remarkDay, remarkNight,
    )

    /**
     * Names alone do not count as input, and follow-ups count only when their text is non-blank.
     * Example: only managerName filled gives false, while a single pending local photo gives true.
     */
    fun hasUserInput(): Boolean = texts.any { it.value.isNotBlank() } || photos.value.isNotEmpty() ||
        pendingLocals.value.isNotEmpty() || followUps.value.any { it.text.isNotBlank() }

    /**
     * Weather, wind and temperature come from the caller because they live in the view model, not
     * in these states.
     */
    fun request(weather: String, wind: String, temp: String) = buildLogRequest(
        date.value, type.value, weather, wind, temp, production.value, quality.value, materials.value,
        remarkDay.value, remarkNight.value, summary.value, supervisionWork.value, clarification.value,
        safetyWork.value, safetyIssues.value, handlingResults.value, managerName.value, recorderName.value,
        photos.value, followUps.value, userTemplateId.value,
    )

    fun fill(log: app.model.LogEntry) {
        // take(10) keeps the yyyy-MM-dd part of a longer timestamp string.
        date.value = log.logDate.take(10)
        // The type is replaced only when the log carries one, and then it is uppercased like the
        // route code.
        log.logType?.let { type.value = it.uppercase() }
        production.value = log.productionRecord.orEmpty()
        quality.value = log.qualitySafetyRecord.orEmpty()
        materials.value = log.materialsRecord.orEmpty()
        summary.value = log.constructionSummary.orEmpty()
        supervisionWork.value = log.supervisionWork.orEmpty()
        clarification.value = log.clarificationHandling.orEmpty()
        safetyWork.value = log.safetyWork.orEmpty()
        safetyIssues.value = log.safetyIssues.orEmpty()
        handlingResults.value = log.handlingResults.orEmpty()
        remarkDay.value = log.remarkDay.orEmpty()
        remarkNight.value = log.remarkNight.orEmpty()
        managerName.value = log.managerName.orEmpty()
        recorderName.value = log.recorderName.orEmpty()
        // A null filename becomes "", and annotatedFrom is carried over so marked-up photos keep
        // their link to the original.
        photos.value = log.photos.orEmpty().map { LogPhotoRequest(it.url, it.filename.orEmpty(), it.annotatedFrom) }
        // The log's own template lays out its fields again (its name and table load by this id).
        log.userTemplateId?.takeIf { it.isNotBlank() }?.let { userTemplateId.value = it }
        // A null isLocked counts as unlocked.
        locked.value = log.isLocked == true
        // Runs after every field is set, so the form opens expanded whenever the loaded log has
        // any body text or photos.
        fieldsExpanded.value = hasUserInput()
    }
}

/**
 * 返回键：锁定、未改动或已是旧日志时直接关；新日志有内容时先存本地草稿再关，并留下「已留在手机上」提示。
 */
internal fun leave(
    showRestore: Boolean, logId: String, draftDecision: String, hasUserInput: Boolean, nav: ZhujNav,
    locked: Boolean, session: LogEditorViewModel,
    production: MutableState<String>, quality: MutableState<String>, materials: MutableState<String>,
    summary: MutableState<String>, supervisionWork: MutableState<String>, clarification: MutableState<String>,
    safetyWork: MutableState<String>, safetyIssues: MutableState<String>, handlingResults: MutableState<String>,
    remarkDay: MutableState<String>, remarkNight: MutableState<String>, photos: MutableState<List<LogPhotoRequest>>,
    pendingLocals: MutableState<List<LogPendingPhoto>>, followUps: MutableState<List<FollowUpItem>>,
    reusedFrom: MutableState<String>, reusedSnapshot: MutableState<String>, fieldsExpanded: MutableState<Boolean>,
    projectId: MutableState<String>, date: MutableState<String>, type: MutableState<String>,
    managerName: MutableState<String>, recorderName: MutableState<String>, showLeave: MutableState<Boolean>,
) {
    // The confirm dialog closes first, on every path.
    showLeave.value = false
    // A local draft is written only for an unlocked new log with input and a project, and only
    // when the restore prompt is not showing. In every other case the screen just closes.
    if (!locked && !showRestore && logId.isBlank() && hasUserInput && projectId.value.isNotBlank()) {
        // Reads the view model's current state directly, since this runs outside composition.
        val ui = session.state.value
        // The date is cut to 10 characters, matching the key that ZhujLogEditor uses when it
        // deletes the draft after a save.
        val draft = LogLocalDraftPayload(
            projectId = projectId.value, logDate = date.value.take(10), logType = type.value,
            weather = ui.weather, windForce = ui.wind, temperature = ui.temp,
            productionRecord = production.value, qualitySafetyRecord = quality.value, materialsRecord = materials.value,
            remarkDay = remarkDay.value, remarkNight = remarkNight.value, constructionSummary = summary.value,
            supervisionWork = supervisionWork.value, clarificationHandling = clarification.value,
            safetyWork = safetyWork.value, safetyIssues = safetyIssues.value, handlingResults = handlingResults.value,
            managerName = managerName.value, recorderName = recorderName.value,
            photos = photos.value.map { LogPhoto(url = it.url, filename = it.filename, annotatedFrom = it.annotatedFrom) },
            pendingPhotos = pendingLocals.value, followUpItems = followUps.value,
            savedAtMs = System.currentTimeMillis(),
        )
        val json = logEditorJson.encodeToString(LogLocalDraftPayload.serializer(), draft)
        // The leave hint is marked only when native answers "ok". On any other answer the screen
        // still closes, without the hint.
        if (nav.native().saveLogDraft(json) == "ok") ZhujLogLeaveHint.INSTANCE.mark()
    }
    // Closes in every case, whether or not a draft was written.
    nav.close()
}

/** 编辑页的整张表单：顶部输入入口、日期、天气、正文字段、负责人、照片、关注事项。 */
@Composable
internal fun ZhujLogEditorFields(
    nav: ZhujNav, showRestore: Boolean, code: String, supplement: Boolean, logId: String, locked: Boolean,
    trashLogId: MutableState<String>, projectId: MutableState<String>, info: MutableState<String>,
    session: LogEditorViewModel,
    production: MutableState<String>, quality: MutableState<String>, materials: MutableState<String>,
    summary: MutableState<String>, supervisionWork: MutableState<String>, clarification: MutableState<String>,
    safetyWork: MutableState<String>, safetyIssues: MutableState<String>, handlingResults: MutableState<String>,
    remarkDay: MutableState<String>, remarkNight: MutableState<String>,
    managerName: MutableState<String>, recorderName: MutableState<String>,
    photos: MutableState<List<LogPhotoRequest>>, date: MutableState<String>, type: MutableState<String>,
    pendingLocals: MutableState<List<LogPendingPhoto>>, followUps: MutableState<List<FollowUpItem>>,
    action: MutableState<String>, ticket: MutableIntState, fieldsExpanded: MutableState<Boolean>,
    reusedFrom: MutableState<String>, reusedSnapshot: MutableState<String>, attendanceSnippet: MutableState<String>,
    today: String, weatherHint: String, weatherBusy: Boolean, temp: String, weatherCity: String,
    projectLocation: String, weather: String, weatherPicker: MutableState<String>, wind: String,
    weatherCityDraft: MutableState<String>, showWeatherCity: MutableState<Boolean>,
    safetyPeople: MutableState<List<SafetyPerson>>, extraRecorders: MutableState<List<String>>,
    voiceNote: MutableState<String>, templateName: MutableState<String>, userTemplateId: MutableState<String>,
    userTemplateStructure: MutableState<AiTemplateStructure?>, userTemplateStructureId: MutableState<String>,
    showTools: MutableState<Boolean>, contentFieldDefs: List<LogContentFieldDef>, error: MutableState<String>,
    pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>,
    pendingAnnotated: MutableState<String>, pendingInsertAfter: MutableState<String>,
    pendingRotate: MutableState<Boolean>, showPhotoSource: MutableState<Boolean>, followText: MutableState<String>,
    canPdf: MutableState<Boolean>, premiumReady: MutableState<Boolean>, upgradeHint: MutableState<String>,
    pdfPath: MutableState<String?>,
) {
    Column(Modifier.fillMaxWidth()) {
        if (info.value.isNotBlank()) {
            Text(info.value, color = AuthColors.brand, fontSize = 13.sp)
            Spacer(Modifier.height(8.dp))
        }
        // The helpers named like ZhujLogEditorLambda return a composable function, which the
        // trailing () invokes in place.
        ZhujLogEditorLambda(
            code, session, nav, fieldsExpanded, production, quality, materials, summary, supervisionWork,
            clarification, safetyWork, safetyIssues, handlingResults, voiceNote, locked, templateName, projectId,
            userTemplateId, userTemplateStructure, userTemplateStructureId, info, showTools, type, date,
        )()
        Spacer(Modifier.height(16.dp))
        ZhujLogEditorWeatherSection(
            today, weatherHint, locked, weatherBusy, session, temp, weatherCity, projectLocation, supplement,
            date, weather, weatherPicker, wind, weatherCityDraft, showWeatherCity,
        )
        Spacer(Modifier.height(16.dp))
        // The attendance block shows only while a snippet is waiting. Its lambda gets the fields
        // that the snippet can be applied to.
        if (attendanceSnippet.value.isNotBlank()) {
            AttendanceSnippetClearLambda(attendanceSnippet, type, summary, safetyWork, production, fieldsExpanded, info)()
            Spacer(Modifier.height(16.dp))
        }
        // contentFieldDefs decides which body fields are shown and in what order.
        LogEditorContentFields(
            code, contentFieldDefs, locked, summary, supervisionWork, clarification, safetyWork, safetyIssues,
            handlingResults, production, quality, materials, remarkDay, remarkNight,
        ).Content()
        Spacer(Modifier.height(16.dp))
        ZhujLogEditorPeopleSection(
            code, locked, logId, nav, safetyPeople, managerName, recorderName, extraRecorders, projectId,
        )()
        Spacer(Modifier.height(16.dp))
        ZhujLogEditorPhotoSection(
            locked, nav, photos, pendingLocals, error, pendingPath, pendingName, pendingMime, pendingAnnotated,
            pendingInsertAfter, pendingRotate, action, ticket, showPhotoSource,
        )
        Spacer(Modifier.height(16.dp))
        FollowUpEditorContent(locked, followUps, followText)()
    }
}

/** 上传 pendingPath 指向的本机照片，放到 pendingInsertAfter 之后（标注图）或末尾；最多 6 张。 */
internal suspend fun uploadPendingPhoto(logId: String, s: LogEditorStates) {
    // A blank path ends the upload right away, so a stray "upload" ticket does nothing.
    val path = s.pendingPath.value.ifBlank { return }
    // A photo already waiting (a draft's, or one whose upload failed) keeps its tile, name and type.
    val waiting = s.pendingLocals.value.firstOrNull { it.path == path }
    // Only a new photo is checked against the limit, because a waiting one is already counted.
    // Example: with 4 uploaded and 2 pending, a new photo is refused, but retrying one of the 2
    // pending goes ahead.
    if (waiting == null && s.photos.value.size + s.pendingLocals.value.size >= 6) {
        s.error.value = "每条日志最多保存6张照片"
        return
    }
    // A new entry takes its name, type, source and rotation from the pending states set by the
    // caller.
    val pending = waiting ?: LogPendingPhoto(file = path, name = s.pendingName.value, mime = s.pendingMime.value, path = path,
        annotatedFrom = s.pendingAnnotated.value, afterUrl = s.pendingInsertAfter.value, rotate = s.pendingRotate.value)
    // Added before the upload so its tile appears while the upload runs.
    if (waiting == null) s.pendingLocals.value = s.pendingLocals.value + pending
    val (uploaded, error) = zhujCall {
        // Name fallback: pendingName, then the entry's name, then "photo.jpg". The MIME type falls
        // back to the entry's. The file bytes are read from the local path.
        ZhujJalderelServices.logs().uploadImage(
            s.pendingName.value.ifBlank { pending.name.ifBlank { "photo.jpg" } }, s.projectId.value,
            s.pendingMime.value.ifBlank { pending.mime }, readLocalFile(path),
        )
    }
    // Cleared on success and failure alike, so a later ticket cannot upload the same path again.
    s.pendingPath.value = ""
    // On failure a plain photo stays in pendingLocals as a waiting tile. A marked-up one leaves
    // the list and moves to the retry states instead.
    if (uploaded == null) {
        s.error.value = error ?: "图片上传失败"
        // A mark-up that did not go up waits in ZhujLogEditorMarkupButtons (retry or save to the album).
        if (s.pendingAnnotated.value.isNotBlank()) {
            s.pendingLocals.value = s.pendingLocals.value.filterNot { it.path == path }
            s.markupRetryKey.value = s.pendingAnnotated.value
            s.markupRetryAfter.value = s.pendingInsertAfter.value
            s.markupRetryPath.value = path
        }
        // pendingAnnotated and pendingInsertAfter stay set on this path, while the retry states
        // hold the same values.
        return
    }
    s.pendingLocals.value = s.pendingLocals.value.filterNot { it.path == path }
    // A blank pendingAnnotated is stored as null, not "".
    val photo = uploaded.copy(annotatedFrom = s.pendingAnnotated.value.ifBlank { null })
    // Example: photos [A, B, C] with pendingInsertAfter = A's url gives [A, new, B, C]. When no
    // photo has that url, as with a blank value, the new photo goes to the end.
    val after = s.photos.value.indexOfFirst { it.url == s.pendingInsertAfter.value }
    s.photos.value = if (after < 0) s.photos.value + photo
    else s.photos.value.toMutableList().apply { add(after + 1, photo) }
    // Cleared so the next plain upload does not inherit a marked-up photo's source or position.
    s.pendingAnnotated.value = ""
    s.pendingInsertAfter.value = ""
}

/** 恢复本地草稿：正文、人名、照片、关注事项；天气只补空着的。 */
internal fun applyDraft(
    session: LogEditorViewModel,
    production: MutableState<String>, quality: MutableState<String>, materials: MutableState<String>,
    summary: MutableState<String>, supervisionWork: MutableState<String>, clarification: MutableState<String>,
    safetyWork: MutableState<String>, safetyIssues: MutableState<String>, handlingResults: MutableState<String>,
    remarkDay: MutableState<String>, remarkNight: MutableState<String>,
    managerName: MutableState<String>, recorderName: MutableState<String>,
    photos: MutableState<List<LogPhotoRequest>>, projectId: MutableState<String>, date: MutableState<String>,
    type: MutableState<String>, pendingLocals: MutableState<List<LogPendingPhoto>>,
    followUps: MutableState<List<FollowUpItem>>, action: MutableState<String>, ticket: MutableIntState,
    fieldsExpanded: MutableState<Boolean>, d: LogLocalDraftPayload,
) {
    // Body fields are overwritten even when the draft's value is empty, so the draft replaces the
    // form completely.
    production.value = d.productionRecord
    quality.value = d.qualitySafetyRecord
    materials.value = d.materialsRecord
    summary.value = d.constructionSummary
    supervisionWork.value = d.supervisionWork
    clarification.value = d.clarificationHandling
    safetyWork.value = d.safetyWork
    safetyIssues.value = d.safetyIssues
    handlingResults.value = d.handlingResults
    remarkDay.value = d.remarkDay
    remarkNight.value = d.remarkNight
    // Names are taken only when non-blank, so names already loaded for the project survive a draft
    // that lacks them.
    if (d.managerName.isNotBlank()) managerName.value = d.managerName
    if (d.recorderName.isNotBlank()) recorderName.value = d.recorderName
    photos.value = d.photos.map { LogPhotoRequest(it.url, it.filename.orEmpty(), it.annotatedFrom) }
    pendingLocals.value = d.pendingPhotos
    followUps.value = d.followUpItems
    // Project, date and type change only when the draft has a value. The type is uppercased to
    // match the route code.
    if (d.projectId.isNotBlank()) projectId.value = d.projectId
    if (d.logDate.isNotBlank()) date.value = d.logDate
    if (d.logType.isNotBlank()) type.value = d.logType.uppercase()
    // Weather values from the draft fill only the weather fields that are still blank in the view
    // model.
    session.fillWeatherIfBlank(d.weather, d.windForce, d.temperature)
    // Always expanded after a restore so the restored content is visible.
    fieldsExpanded.value = true
}

/** 放弃草稿：删掉本机草稿与它的照片，表单保持空白。 */
internal fun discardDraft(
    session: LogEditorViewModel, logId: String,
    production: MutableState<String>, quality: MutableState<String>, materials: MutableState<String>,
    summary: MutableState<String>, supervisionWork: MutableState<String>, clarification: MutableState<String>,
    safetyWork: MutableState<String>, safetyIssues: MutableState<String>, handlingResults: MutableState<String>,
    remarkDay: MutableState<String>, remarkNight: MutableState<String>,
    photos: MutableState<List<LogPhotoRequest>>, pendingLocals: MutableState<List<LogPendingPhoto>>,
    followUps: MutableState<List<FollowUpItem>>, reusedFrom: MutableState<String>,
    reusedSnapshot: MutableState<String>, fieldsExpanded: MutableState<Boolean>,
) {
    // The view model drops the stored draft before the form is touched.
    session.discardDraft()
    // An existing log keeps what it loaded; a new one starts from an empty form.
    if (logId.isBlank()) {
        // The manager and recorder names are not passed in, so they keep their values.
        listOf(production, quality, materials, summary, supervisionWork, clarification, safetyWork,
            safetyIssues, handlingResults, remarkDay, remarkNight).forEach { it.value = "" }
        photos.value = emptyList()
        pendingLocals.value = emptyList()
        followUps.value = emptyList()
        fieldsExpanded.value = false
    }
    // The reuse markers are cleared for both new and existing logs.
    reusedFrom.value = ""
    reusedSnapshot.value = ""
}

/** 点开选择的一栏（天气、风力）：标题、当前值或提示。 */
@Composable
internal fun LogChoiceField(label: String, value: String, placeholder: String, enabled: Boolean, onClick: () -> Unit) {
    // With enabled false the field ignores taps but keeps its look. Only the value color changes,
    // depending on whether a value is set.
    Column(
        Modifier.fillMaxWidth().background(AuthColors.surface2, RoundedCornerShape(12.dp))
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Text(label, color = AuthColors.muted, fontSize = 12.sp)
        Text(value.ifBlank { placeholder }, color = if (value.isBlank()) AuthColors.muted else AuthColors.ink, fontSize = 15.sp)
    }
}

/** 照片缩略格：画出照片（网址或本机文件，rememberWatermarkPainter 取其字节）。 */
@Composable
internal fun LogPhotoThumb(url: String, modifier: Modifier) {
    // Cropped to fill the cell, drawn over a surface3 background.
    Image(rememberWatermarkPainter(url), null, modifier.background(AuthColors.surface3), contentScale = ContentScale.Crop)
}

internal fun openLogPhotoPreview(nav: ZhujNav, photo: LogPhotoRequest) {
    // Opens the native preview on the photo's url. A local path is passed the same way.
    nav.native().openPreview(photo.url)
}

/** 在原生标注页上标注一张已上传的照片；标注图上传后排在原图之后。 */
internal fun startLogPhotoAnnotation(
    photo: LogPhotoRequest, nav: ZhujNav, photos: MutableState<List<LogPhotoRequest>>,
    pendingLocals: MutableState<List<LogPendingPhoto>>, error: MutableState<String>,
    pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>,
    pendingAnnotated: MutableState<String>, pendingInsertAfter: MutableState<String>,
    pendingRotate: MutableState<Boolean>, action: MutableState<String>, ticket: MutableIntState,
) {
    // The limit is checked before the markup page opens, so the user does not mark up an image
    // that could never be added.
    if (photos.value.size + pendingLocals.value.size >= 6) {
        error.value = "每条日志最多保存6张照片"
        return
    }
    // A blank path means there is no result. A non-blank error is shown without its "ERR:" prefix,
    // and an empty one closes silently.
    nav.native().markupPhoto(photo.url) { path, markupError ->
        if (path.isBlank()) {
            if (markupError.isNotBlank()) error.value = markupError.removePrefix("ERR:")
            return@markupPhoto
        }
        pendingPath.value = path
        // Example: "a.jpg" becomes "标注_a.jpg". A blank filename becomes "标注_photo.jpg".
        pendingName.value = "标注_" + photo.filename.ifBlank { "photo.jpg" }
        pendingMime.value = "image/jpeg"
        // Both the source and the insert position are the original's url, so uploadPendingPhoto
        // puts the marked-up photo right after its original.
        pendingAnnotated.value = photo.url
        pendingInsertAfter.value = photo.url
        pendingRotate.value = false
        // The action is written before the ticket increment, so the effect that restarts on the
        // new ticket reads "upload".
        action.value = "upload"
        ticket.intValue++
    }
}
