/*
 * Wires the log editor's overlays and the work behind them. ZhujLogEditorSheets reads the view
 * model's state and the LogEditorStates flags, and shows each overlay in an AuthScrim while its
 * flag is set. Several handlers do no network work themselves. submitMinute, submitMinuteText,
 * queuePhoto and queuePhotos write the request's inputs into the shared pending fields, then set
 * action to a name ("minute", "minuteText", "upload", "batch") and increment ticket. Because the
 * ticket changes every time, repeating the same action still changes state. Suspend functions such
 * as runMinute, uploadPickedBatch, importTodayAttendance and loadProjectPeople do the calls and
 * write their results back into the same MutableStates.
 */
@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.model.FollowUpItem
import app.model.LogEntry
import app.model.Project
import app.model.Worker
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthScrim
import kotlinx.coroutines.CoroutineScope
import com.elvaria.jalderel.ui.AuthColors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.util.concurrent.CancellationException
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ai.LogPendingPhoto
import app.model.LogPhotoRequest
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.ui.PermissionPurposeGateHost
import com.elvaria.jalderel.ui.rememberPermissionPurposeGate

/** The editor's sheets and dialogs, each drawn while the flag the screen sets for it is on. */
@Composable
internal fun ZhujLogEditorSheets(nav: ZhujNav, session: LogEditorViewModel, s: LogEditorStates, scope: CoroutineScope, logId: String) {
    // Collected as Compose state, so every view-model state change recomposes the sheets below.
    val ui by session.state.collectAsState()
    // "weather" opens the weather picker; any other non-blank value opens the wind picker with the
    // wind list and current wind.
    val picking = s.weatherPicker.value
    if (picking.isNotBlank()) AuthScrim {
        val weather = picking == "weather"
        LogEditorPickerContent(session, weather, if (weather) ui.weather else ui.wind, if (weather) weatherOptions else windOptions, s.weatherPicker)
    }
    if (s.showWeatherCity.value) AuthScrim { LogEditorWeatherCityContent(session, s.showWeatherCity, s.weatherCityDraft) }
    // A single gate is remembered here and shared by the voice sheet and the photo source;
    // PermissionPurposeGateHost below draws it once.
    val purposeGate = rememberPermissionPurposeGate()
    if (ui.showVoiceMinute) AuthScrim {
        // Arguments include a date label: 今天 when the first 10 characters match the native today,
        // else the date itself. A warning flag is true while recording at 50 seconds or more,
        // shown with the danger colour. Submit is enabled when not busy and, in typing mode, the
        // text is non-blank, or otherwise a clip exists.
        LogEditorContent(
            if (s.date.value.take(10) == nav.native().today().take(10)) "今天" else s.date.value.take(10), logTypeLabel(s.type.value),
            ui.voiceTyping, ui.voiceText, ui.voiceBusy, session, ui.voiceSheetError, ui.voiceRecording,
            ui.voiceRecording && ui.voiceSeconds >= 50, AuthColors.danger, purposeGate, nav, ui.voiceSeconds, ui.voiceClip,
            ui.voiceClipSeconds, ui.voicePlaying,
            !ui.voiceBusy && if (ui.voiceTyping) ui.voiceText.isNotBlank() else ui.voiceClip.isNotBlank(),
            s.projectId, s.action, s.ticket, s.pendingPath, s.pendingName, s.pendingMime,
        )
    }
    // ZhujLogEditorPhotoSource returns a composable lambda that is invoked right away by the
    // trailing (); the markup and voice-draft dialogs below work the same way.
    if (s.showPhotoSource.value) AuthScrim {
        ZhujLogEditorPhotoSource(
            purposeGate, nav, s.pendingBatch.value, scope, s.showPhotoSource, s.error, s.pendingLocals, s.photos,
            s.pendingPath, s.pendingName, s.pendingMime, s.pendingAnnotated, s.pendingInsertAfter, s.pendingRotate,
            s.action, s.ticket, s.pendingBatch, s.showEditorCloud,
        )()
    }
    if (s.showEditorCloud.value) AuthScrim { ZhujLogEditorCloudSheet(nav, s, scope) }
    PermissionPurposeGateHost(purposeGate)
    // The markup retry dialog stays up while a retry path is set.
    if (s.markupRetryPath.value.isNotBlank()) AuthScrim {
        ZhujLogEditorMarkupButtons(
            nav, s.albumSaving, s.markupRetryPath, s.markupRetryKey, s.markupRetryAfter, s.pendingLocals, s.photos,
            s.error, s.pendingPath, s.pendingName, s.pendingMime, s.pendingAnnotated, s.pendingInsertAfter,
            s.pendingRotate, s.action, s.ticket, s.info,
        )()
    }
    if (s.showTools.value) AuthScrim {
        MoreToolsContent(
            logId, s.showTools, s.previousLog, s.info, s.production, s.quality, s.materials, s.summary,
            s.supervisionWork, s.clarification, s.safetyWork, s.safetyIssues, s.handlingResults, s.remarkDay,
            s.remarkNight, s.followUps, s.reuseArmed, s.reusedFrom, s.reusedSnapshot, s.sameArmed, s.fieldsExpanded,
            s.isPremium, s.upgradeHint, s.action, s.ticket,
        )
    }
    // Confirming or dismissing both clear the hint, which hides the dialog; confirming also opens
    // the zhuj_upgrade page.
    if (s.upgradeHint.value.isNotBlank()) {
        AuthChoiceDialog("需要会员", s.upgradeHint.value, "去升级", {
            s.upgradeHint.value = ""
            nav.open("zhuj_upgrade")
        }, onDismiss = { s.upgradeHint.value = "" })
    }
    // pendingVoiceFields is set by runMinute when the form already had text; while it is non-null,
    // the merge dialog is shown.
    s.pendingVoiceFields.value?.let { fields ->
        AuthScrim {
            VoiceDraftDialogContent(
                session, fields, s.type, s.summary, s.supervisionWork, s.clarification, s.safetyWork, s.safetyIssues,
                s.handlingResults, s.production, s.quality, s.materials, s.fieldsExpanded, s.pendingVoiceFields, s.info,
            )()
        }
    }
    if (s.showBindProject.value) AuthScrim {
        ZhujLogEditorBindProject(
            nav, s.bindProjectsLoading, s.bindProjects, s.showBindProject, scope, s.projectId, s.type,
            s.managerName, s.recorderName, s.safetyPeople, s.action, s.ticket,
        )
    }
}

/**
 * Choices in display order for the weather picker; windOptions below serves the wind picker.
 */
private val weatherOptions = listOf("晴", "多云", "阴", "小雨", "中雨", "大雨", "暴雨", "雷阵雨", "雨夹雪", "小雪", "中雪", "大雪", "雾", "霾")
private val windOptions = listOf("无风", "1级", "2级", "3级", "4级", "5级", "6级", "7级", "8级及以上")

/**
 * Minutes and zero-padded seconds, e.g. 75 gives "1:15" and 5 gives "0:05".
 */
internal fun fmtVoiceSec(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)

internal fun releaseMinuteMic(session: LogEditorViewModel) = session.releaseMinute()

/** 打字：the typed text goes to the draft request (action "minuteText"). */
internal fun submitMinuteText(
    voiceBusy: Boolean, voiceText: String, session: LogEditorViewModel, projectId: MutableState<String>,
    action: MutableState<String>, ticket: MutableIntState,
) {
    // Ignored while a request is running or the typed text is blank.
    if (voiceBusy || voiceText.isBlank()) return
    // Marking busy before the ticket changes makes a second tap return at the guard above.
    session.markVoiceBusy()
    action.value = "minuteText"
    ticket.intValue++
}

/** 说话：the recorded clip goes to the draft request (action "minute"). */
internal fun submitMinute(
    voiceBusy: Boolean, voiceClip: String, session: LogEditorViewModel, projectId: MutableState<String>,
    pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>,
    action: MutableState<String>, ticket: MutableIntState,
) {
    // The clip's path goes into the shared pending fields with a fixed name and mime, the same
    // fields that photo uploads use.
    if (voiceBusy || voiceClip.isBlank()) return
    pendingPath.value = voiceClip
    pendingName.value = "voice.m4a"
    pendingMime.value = "audio/mp4"
    session.markVoiceBusy()
    action.value = "minute"
    ticket.intValue++
}

/** Sends the voice sheet's clip or text (sendLogRequest) and writes the draft into the form. */
internal suspend fun runMinute(typing: Boolean, code: String, session: LogEditorViewModel, s: LogEditorStates) {
    // CancellationException is rethrown, so coroutine cancellation still stops the caller instead
    // of showing as a voice error. Any other failure is reported through rejectVoice with its
    // message.
    val response = try {
        sendLogRequest(
            typing, code, session.state.value.voiceText, s.projectId, s.date, s.userTemplateId, s.pendingPath,
            s.pendingName, s.pendingMime,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        session.rejectVoice(e.message.orEmpty())
        return
    } finally {
        // In speaking mode the clip path is cleared whether the request succeeded or failed, so it
        // does not stay in the shared pending field.
        if (!typing) s.pendingPath.value = ""
    }
    // A body that is not JSON, or not a JSON object, yields null, and the request is then rejected
    // below.
    val root = runCatching { Json.parseToJsonElement(response.body) as? JsonObject }.getOrNull()
    val data = root?.get("data") as? JsonObject
    val draft = data?.get("draft") as? JsonObject
    // Rejected on a non-2xx status, or when data.draft is not an object. The message is the
    // top-level "error" string, else "message", else empty. Example: status 200 with no draft is
    // still rejected.
    if (response.statusCode !in 200..299 || draft == null) {
        session.rejectVoice(listOf("error", "message").firstNotNullOfOrNull { (root?.get(it) as? JsonPrimitive)?.contentOrNull }.orEmpty())
        return
    }
    // Only primitive values are kept as text; nested objects, arrays and JSON null are dropped.
    val texts = draft.mapNotNull { (key, value) -> (value as? JsonPrimitive)?.contentOrNull?.let { key to it } }.toMap()
    val others = mapOf(
        "remarkDay" to s.remarkDay, "remarkNight" to s.remarkNight, "managerName" to s.managerName, "recorderName" to s.recorderName,
    )
    // Remarks and the manager/recorder names are written at once, whichever choice the merge
    // dialog later gets.
    texts.forEach { (key, text) -> others[key]?.value = text }
    // A form that already holds text asks first (VoiceDraftDialogContent: 追加, 覆盖 or 取消).
    if (editorHasBody(s.production, s.quality, s.materials, s.summary, s.supervisionWork, s.clarification, s.safetyWork, s.safetyIssues, s.handlingResults)) {
        // Parked for the dialog; the content fields are not touched until the user chooses.
        s.pendingVoiceFields.value = texts
    } else {
        // An empty form is filled directly, replacing rather than appending.
        applyVoiceFields(
            session, s.type, s.summary, s.supervisionWork, s.clarification, s.safetyWork, s.safetyIssues,
            s.handlingResults, s.production, s.quality, s.materials, s.fieldsExpanded, texts, false,
        )
    }
    // Prefers the server's transcript; otherwise the typed text is kept as the note.
    s.voiceNote.value = (data["transcript"] as? JsonPrimitive)?.contentOrNull ?: session.state.value.voiceText
    s.fieldsExpanded.value = true
    session.closeMinuteAfterSuccess()
}

/** The voice draft's fields of this log type (by their request keys) replace the form's, or with [append] follow them. */
internal fun applyVoiceFields(
    session: LogEditorViewModel, type: MutableState<String>, summary: MutableState<String>,
    supervisionWork: MutableState<String>, clarification: MutableState<String>, safetyWork: MutableState<String>,
    safetyIssues: MutableState<String>, handlingResults: MutableState<String>, production: MutableState<String>,
    quality: MutableState<String>, materials: MutableState<String>, fieldsExpanded: MutableState<Boolean>,
    fields: Map<String, String>, append: Boolean,
) {
    // Log type picks which request keys map to which fields; any type other than SUPERVISION or
    // SAFETY uses the construction fields. Example: SAFETY maps safetyWork, safetyIssues and
    // handlingResults.
    val targets = when (type.value.uppercase()) {
        "SUPERVISION" -> mapOf("constructionSummary" to summary, "supervisionWork" to supervisionWork, "clarificationHandling" to clarification)
        "SAFETY" -> mapOf("safetyWork" to safetyWork, "safetyIssues" to safetyIssues, "handlingResults" to handlingResults)
        else -> mapOf("productionRecord" to production, "qualitySafetyRecord" to quality, "materialsRecord" to materials)
    }
    // Keys outside this type's map, such as remarkDay, are skipped here; runMinute handles those.
    fields.forEach { (key, text) ->
        val target = targets[key] ?: return@forEach
        // Example: field "A" plus draft "B" with append gives "A\nB"; a blank field just takes
        // "B".
        target.value = if (append && target.value.isNotBlank()) target.value + "\n" + text else text
    }
    // Weather keys may be absent, in which case nulls are passed.
    session.fillWeatherIfBlank(fields["weather"], fields["windForce"], fields["temperature"])
    fieldsExpanded.value = true
}

/** The newest log of this type before [date]: what 沿用上一篇 copies. */
internal suspend fun loadPreviousLog(projectId: String, code: String, date: String): LogEntry? =
    zhujCall { ZhujJalderelServices.logs().getLogs(projectId) }.first.orEmpty()
        .filter { it.logType.orEmpty().equals(code, ignoreCase = true) && it.logDate.take(10) < date.take(10) }
        .maxByOrNull { it.logDate }

/** 沿用上一篇: the previous log's body, remarks and follow-ups fill this one; reusedFrom/reusedSnapshot keep its id and text. */
internal fun reusePrevious(
    previousLog: MutableState<LogEntry?>, info: MutableState<String>, production: MutableState<String>,
    quality: MutableState<String>, materials: MutableState<String>, summary: MutableState<String>,
    supervisionWork: MutableState<String>, clarification: MutableState<String>, safetyWork: MutableState<String>,
    safetyIssues: MutableState<String>, handlingResults: MutableState<String>, remarkDay: MutableState<String>,
    remarkNight: MutableState<String>, followUps: MutableState<List<FollowUpItem>>, reuseArmed: MutableState<Boolean>,
    reusedFrom: MutableState<String>, reusedSnapshot: MutableState<String>, sameArmed: MutableState<Boolean>,
    fieldsExpanded: MutableState<Boolean>,
) {
    // With no previous log loaded, only the info message is set and the form is left unchanged.
    val log = previousLog.value
    if (log == null) {
        info.value = "没有可沿用的上一篇日志"
        return
    }
    // Eleven (field, text) pairs; their order is also the line order of the snapshot below.
    val pairs = listOf(
        production to log.productionRecord, quality to log.qualitySafetyRecord, materials to log.materialsRecord,
        summary to log.constructionSummary, supervisionWork to log.supervisionWork, clarification to log.clarificationHandling,
        safetyWork to log.safetyWork, safetyIssues to log.safetyIssues, handlingResults to log.handlingResults,
        remarkDay to log.remarkDay, remarkNight to log.remarkNight,
    )
    // Overwrites each field, and a missing value becomes empty, so text already typed is replaced.
    pairs.forEach { (state, text) -> state.value = text.orEmpty() }
    followUps.value = log.followUpItems.orEmpty()
    reusedFrom.value = log.id
    // The snapshot is the eleven texts joined by newlines, with empty lines for missing ones.
    reusedSnapshot.value = pairs.joinToString("\n") { it.second.orEmpty() }
    reuseArmed.value = true
    sameArmed.value = true
    fieldsExpanded.value = true
    info.value = "已沿用" + formatLogWeekday(log.logDate) + "的日志，请检查后保存"
}

/** 带入考勤 into the type's first field: 施工 production, 监理 summary, 安全 safety work. */
internal fun applyAttendance(
    type: MutableState<String>, summary: MutableState<String>, safetyWork: MutableState<String>,
    production: MutableState<String>, fieldsExpanded: MutableState<Boolean>, snippet: String,
) {
    // Replaces the target field's text rather than appending to it.
    attendanceTarget(type, summary, safetyWork, production).value = snippet
    fieldsExpanded.value = true
}

/**
 * Shared by applyAttendance and importTodayAttendance's blank check, so both act on the same field
 * for a given type.
 */
private fun attendanceTarget(
    type: MutableState<String>, summary: MutableState<String>, safetyWork: MutableState<String>, production: MutableState<String>,
) = when (type.value.uppercase()) {
    "SUPERVISION" -> summary
    "SAFETY" -> safetyWork
    else -> production
}

/** Today's marks with the workers' names; a filled field waits for 覆盖 or 放弃 (AttendanceSnippetClearLambda). */
internal suspend fun importTodayAttendance(s: LogEditorStates, today: String) {
    s.error.value = "" // cleared first: AuthError shows a message when it changes, so a second 请先标记出勤 shows too
    // Loads the attendance day for the date part of today; a failed call shows its failure text.
    val (day, failure) = zhujCall { workDecode<AttendanceDayView>(loadAttendanceData(today.take(10), s.projectId)) }
    if (day == null) {
        s.error.value = failure.orEmpty()
        return
    }
    if (day.records.isEmpty()) {
        s.error.value = "请先标记出勤"
        return
    }
    // If the worker list fails, the map is empty, and names fall back to each record's own
    // workerName, then to empty.
    val names = (zhujCall { workDecode<List<Worker>>(zhujLogEditorWorkers(s.projectId)) }.first.orEmpty()).associate { it.id to it.name }
    // Only present, half_day and absent are counted, so the snippet can be empty. Example: 甲 and 乙
    // present and 丙 absent gives "出勤2人：甲、乙；缺勤1人：丙".
    val snippet = listOf("present" to "出勤", "half_day" to "半天", "absent" to "缺勤").mapNotNull { (status, label) ->
        val people = day.records.filter { it.status == status }.map { names[it.workerId] ?: it.workerName.orEmpty() }
        if (people.isEmpty()) null else "$label${people.size}人：" + people.joinToString("、")
    }.joinToString("；")
    // A blank target is filled at once; otherwise the snippet waits in attendanceSnippet for the
    // overwrite choice.
    if (attendanceTarget(s.type, s.summary, s.safetyWork, s.production).value.isBlank()) {
        applyAttendance(s.type, s.summary, s.safetyWork, s.production, s.fieldsExpanded, snippet)
        s.info.value = "已带入今日考勤"
    } else {
        s.attendanceSnippet.value = snippet
    }
}

/** The top input's body check: any of the content fields holds text. */
internal fun editorHasBody(vararg fields: MutableState<String>): Boolean = fields.any { it.value.isNotBlank() }

/** 拍照写日志 / 从相册选: the AI log page, for this editor's project, type, date and template. */
internal fun openPhotoWrite(
    nav: ZhujNav, projectId: MutableState<String>, type: MutableState<String>, date: MutableState<String>,
    userTemplateId: MutableState<String>,
) {
    // The date is trimmed to its first 10 characters for the page argument.
    nav.open(
        "zhuj_ai_log", "projectId" to projectId.value, "logType" to type.value, "logDate" to date.value.take(10),
        "userTemplateId" to userTemplateId.value,
    )
}

/** 取消选择不算错误。 */
internal fun isLocalPickCancelled(pickError: String): Boolean = pickError.removePrefix("ERR:") == "已取消"

/** One local photo to upload: the editor's root sends it (action "upload") and shows it as pending meanwhile. */
internal fun queuePhoto(
    pendingLocals: MutableState<List<LogPendingPhoto>>, photos: MutableState<List<LogPhotoRequest>>,
    error: MutableState<String>, pendingPath: MutableState<String>, pendingName: MutableState<String>,
    pendingMime: MutableState<String>, pendingAnnotated: MutableState<String>, pendingInsertAfter: MutableState<String>,
    pendingRotate: MutableState<Boolean>, action: MutableState<String>, ticket: MutableIntState,
    path: String, name: String, mime: String, annotatedFrom: String = "", insertAfter: String = "",
    rotate: Boolean = false, preferInMemory: Boolean = false,
) {
    // Counts saved and pending photos but not the waiting batch. A path already pending passes the
    // limit check. Example: 4 saved plus 2 pending refuses a new path.
    if (pendingLocals.value.none { it.path == path } && photos.value.size + pendingLocals.value.size >= 6) {
        error.value = "每条日志最多保存6张照片"
        return
    }
    // Inputs are written before action and ticket change, so they are in place when the change is
    // observed.
    pendingPath.value = path
    pendingName.value = name
    pendingMime.value = mime
    pendingAnnotated.value = annotatedFrom
    pendingInsertAfter.value = insertAfter
    pendingRotate.value = rotate
    action.value = "upload"
    ticket.intValue++
}

/** Photos picked from the album: the root uploads them one after another (action "batch"). */
internal fun queuePhotos(
    localPickBatch: List<PickedLocalFile>, scope: CoroutineScope, photos: MutableState<List<LogPhotoRequest>>,
    pendingLocals: MutableState<List<LogPendingPhoto>>, error: MutableState<String>,
    pendingBatch: MutableState<List<PickedLocalFile>>, pendingAnnotated: MutableState<String>,
    pendingInsertAfter: MutableState<String>, pendingRotate: MutableState<Boolean>, action: MutableState<String>,
    ticket: MutableIntState, files: List<PickedLocalFile>,
) {
    // Example: 3 saved, 1 pending and 1 already batched leave room 1, so only the first new file
    // is added.
    val room = (6 - photos.value.size - pendingLocals.value.size - localPickBatch.size).coerceAtLeast(0)
    if (room == 0) {
        error.value = "每条日志最多保存6张照片"
        return
    }
    // Files beyond the room are dropped without an error message.
    pendingBatch.value = localPickBatch + files.take(room)
    // Annotation, insert position and rotation are reset, so batched photos upload as plain new
    // photos.
    pendingAnnotated.value = ""
    pendingInsertAfter.value = ""
    pendingRotate.value = false
    action.value = "batch"
    ticket.intValue++
}

/**
 * Uploads the waiting batch one file at a time. The batch is taken and pendingBatch is cleared
 * first. Its files are then added to pendingLocals so they show as pending. Each file's path, name
 * and mime are put into the pending fields before uploadPendingPhoto(logId, s) runs for it. The
 * uploads follow the batch order, each awaited before the next.
 */
internal suspend fun uploadPickedBatch(logId: String, s: LogEditorStates) {
    val batch = s.pendingBatch.value
    s.pendingBatch.value = emptyList()
    s.pendingLocals.value = s.pendingLocals.value + batch.map { LogPendingPhoto(file = it.path, name = it.name, mime = it.mime, path = it.path) }
    for (file in batch) {
        s.pendingPath.value = file.path
        s.pendingName.value = file.name
        s.pendingMime.value = file.mime
        uploadPendingPhoto(logId, s)
    }
}

/** A log without a project: the picker opens and lists the user's projects. */
internal suspend fun openBindProject(s: LogEditorStates) {
    // The sheet appears at once with its loading flag set; the list arrives afterwards.
    s.showBindProject.value = true
    s.bindProjectsLoading.value = true
    // The result is kept only as Project items; a failed call or a different result type gives an
    // empty list.
    s.bindProjects.value = (zhujCall { zhujLogEditorProjects() }.first as? List<*>).orEmpty().filterIsInstance<Project>()
    s.bindProjectsLoading.value = false
}

internal suspend fun fetchProject(projectId: String): Project = ZhujJalderelServices.projects().get(projectId)

/** A new log starts with its project's people: the manager and recorder of its type (fields still blank), the extra recorders. */
internal suspend fun loadProjectPeople(nav: ZhujNav, s: LogEditorStates) {
    // If the project cannot be fetched, nothing is filled.
    val p = zhujCall { fetchProject(s.projectId.value) }.first ?: return
    val supervision = s.type.value == "SUPERVISION"
    // Only blank fields are filled, so names already in the form stay.
    if (s.managerName.value.isBlank()) s.managerName.value = (if (supervision) p.supervisionManager else p.projectManager).orEmpty()
    if (s.recorderName.value.isBlank()) {
        // Outside supervision, recorder falls back to recorderName when blank.
        s.recorderName.value = if (supervision) p.supervisionRecorder.orEmpty() else p.recorder.orEmpty().ifBlank { p.recorderName.orEmpty() }
    }
    if (s.type.value == "SAFETY") s.safetyPeople.value = safetyRoster(zhujCall { fetchSafetyPeople(s.projectId.value) }.first.orEmpty())
    // The native side returns one name per line; blank lines are dropped.
    s.extraRecorders.value = nav.native().listExtraRecorders(s.projectId.value).lines().filter { it.isNotBlank() }
}

/** The people a safety log can name: the manager/recorder pairs the project holds. */
internal suspend fun fetchSafetyPeople(projectId: String): List<SafetyPerson> {
    // Errors from fetchProject propagate to the caller; loadProjectPeople wraps this call in
    // zhujCall.
    val p = fetchProject(projectId)
    return listOf(
        SafetyPerson(p.projectManager.orEmpty(), p.recorder.orEmpty().ifBlank { p.recorderName.orEmpty() }),
        SafetyPerson(p.supervisionManager.orEmpty(), p.supervisionRecorder.orEmpty()),
    )
}

/**
 * Drops pairs where both names are blank, then removes repeats as SafetyPerson's equals judges
 * them; the order is otherwise kept.
 */
internal fun safetyRoster(people: List<SafetyPerson>): List<SafetyPerson> =
    people.filter { it.managerName.isNotBlank() || it.recorderName.isNotBlank() }.distinct()
