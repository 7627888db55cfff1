@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.model.Project
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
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
internal fun ZhujLogEditorSheets(nav: ZhujNav, session: LogEditorViewModel, s: LogEditorStates, scope: CoroutineScope) {
    val ui by session.state.collectAsState()
    val picking = s.weatherPicker.value
    if (picking.isNotBlank()) AuthScrim {
        val weather = picking == "weather"
        LogEditorPickerContent(session, weather, if (weather) ui.weather else ui.wind, if (weather) weatherOptions else windOptions, s.weatherPicker)
    }
    if (s.showWeatherCity.value) AuthScrim { LogEditorWeatherCityContent(session, s.showWeatherCity, s.weatherCityDraft) }
    val purposeGate = rememberPermissionPurposeGate()
    if (ui.showVoiceMinute) AuthScrim {
        LogEditorContent(
            if (s.date.value.take(10) == nav.native().today().take(10)) "今天" else s.date.value.take(10), logTypeLabel(s.type.value),
            ui.voiceTyping, ui.voiceText, ui.voiceBusy, session, ui.voiceSheetError, ui.voiceRecording,
            ui.voiceRecording && ui.voiceSeconds >= 50, AuthColors.danger, purposeGate, nav, ui.voiceSeconds, ui.voiceClip,
            ui.voiceClipSeconds, ui.voicePlaying,
            !ui.voiceBusy && if (ui.voiceTyping) ui.voiceText.isNotBlank() else ui.voiceClip.isNotBlank(),
            s.projectId, s.action, s.ticket, s.pendingPath, s.pendingName, s.pendingMime,
        )
    }
    if (s.showPhotoSource.value) AuthScrim {
        ZhujLogEditorPhotoSource(
            purposeGate, nav, s.pendingBatch.value, scope, s.showPhotoSource, s.error, s.pendingLocals, s.photos,
            s.pendingPath, s.pendingName, s.pendingMime, s.pendingAnnotated, s.pendingInsertAfter, s.pendingRotate,
            s.action, s.ticket, s.pendingBatch, s.showEditorCloud,
        )()
    }
    PermissionPurposeGateHost(purposeGate)
    if (s.markupRetryPath.value.isNotBlank()) AuthScrim {
        ZhujLogEditorMarkupButtons(
            nav, s.albumSaving, s.markupRetryPath, s.markupRetryKey, s.markupRetryAfter, s.pendingLocals, s.photos,
            s.error, s.pendingPath, s.pendingName, s.pendingMime, s.pendingAnnotated, s.pendingInsertAfter,
            s.pendingRotate, s.action, s.ticket, s.info,
        )()
    }
    if (s.showBindProject.value) AuthScrim {
        ZhujLogEditorBindProject(
            nav, s.bindProjectsLoading, s.bindProjects, s.showBindProject, scope, s.projectId, s.type,
            s.managerName, s.recorderName, s.safetyPeople, s.action, s.ticket,
        )
    }
}

private val weatherOptions = listOf("晴", "多云", "阴", "小雨", "中雨", "大雨", "暴雨", "雷阵雨", "雨夹雪", "小雪", "中雪", "大雪", "雾", "霾")
private val windOptions = listOf("无风", "1级", "2级", "3级", "4级", "5级", "6级", "7级", "8级及以上")

internal fun fmtVoiceSec(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)

internal fun releaseMinuteMic(session: LogEditorViewModel) = session.releaseMinute()

/** 打字：the typed text goes to the draft request (action "minuteText"). */
internal fun submitMinuteText(
    voiceBusy: Boolean, voiceText: String, session: LogEditorViewModel, projectId: MutableState<String>,
    action: MutableState<String>, ticket: MutableIntState,
) {
    if (voiceBusy || voiceText.isBlank()) return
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
        if (!typing) s.pendingPath.value = ""
    }
    val root = runCatching { Json.parseToJsonElement(response.body) as? JsonObject }.getOrNull()
    val data = root?.get("data") as? JsonObject
    val draft = data?.get("draft") as? JsonObject
    if (response.statusCode !in 200..299 || draft == null) {
        session.rejectVoice(listOf("error", "message").firstNotNullOfOrNull { (root?.get(it) as? JsonPrimitive)?.contentOrNull }.orEmpty())
        return
    }
    val fields = mapOf(
        "productionRecord" to s.production, "qualitySafetyRecord" to s.quality, "materialsRecord" to s.materials,
        "constructionSummary" to s.summary, "supervisionWork" to s.supervisionWork, "clarificationHandling" to s.clarification,
        "safetyWork" to s.safetyWork, "safetyIssues" to s.safetyIssues, "handlingResults" to s.handlingResults,
        "remarkDay" to s.remarkDay, "remarkNight" to s.remarkNight, "managerName" to s.managerName, "recorderName" to s.recorderName,
    )
    draft.forEach { (key, value) -> (value as? JsonPrimitive)?.contentOrNull?.let { text -> fields[key]?.value = text } }
    s.voiceNote.value = (data["transcript"] as? JsonPrimitive)?.contentOrNull ?: session.state.value.voiceText
    s.fieldsExpanded.value = true
    session.closeMinuteAfterSuccess()
}

/** The top input's body check: any of the content fields holds text. */
internal fun editorHasBody(vararg fields: MutableState<String>): Boolean = fields.any { it.value.isNotBlank() }

/** 拍照写日志 / 从相册选: the AI log page, for this editor's project, type, date and template. */
internal fun openPhotoWrite(
    nav: ZhujNav, projectId: MutableState<String>, type: MutableState<String>, date: MutableState<String>,
    userTemplateId: MutableState<String>,
) {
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
    if (pendingLocals.value.none { it.path == path } && photos.value.size + pendingLocals.value.size >= 6) {
        error.value = "每条日志最多保存6张照片"
        return
    }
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
    val room = (6 - photos.value.size - pendingLocals.value.size - localPickBatch.size).coerceAtLeast(0)
    if (room == 0) {
        error.value = "每条日志最多保存6张照片"
        return
    }
    pendingBatch.value = localPickBatch + files.take(room)
    pendingAnnotated.value = ""
    pendingInsertAfter.value = ""
    pendingRotate.value = false
    action.value = "batch"
    ticket.intValue++
}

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
    s.showBindProject.value = true
    s.bindProjectsLoading.value = true
    s.bindProjects.value = (zhujCall { zhujLogEditorProjects() }.first as? List<*>).orEmpty().filterIsInstance<Project>()
    s.bindProjectsLoading.value = false
}

internal suspend fun fetchProject(projectId: String): Project = ZhujJalderelServices.projects().get(projectId)

/** The people a safety log can name: the manager/recorder pairs the project holds. */
internal suspend fun fetchSafetyPeople(projectId: String): List<SafetyPerson> {
    val p = fetchProject(projectId)
    return listOf(
        SafetyPerson(p.projectManager.orEmpty(), p.recorder.orEmpty().ifBlank { p.recorderName.orEmpty() }),
        SafetyPerson(p.supervisionManager.orEmpty(), p.supervisionRecorder.orEmpty()),
    )
}

internal fun safetyRoster(people: List<SafetyPerson>): List<SafetyPerson> =
    people.filter { it.managerName.isNotBlank() || it.recorderName.isNotBlank() }.distinct()
