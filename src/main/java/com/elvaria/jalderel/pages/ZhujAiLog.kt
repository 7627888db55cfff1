/*
 * Runs the AI daily-log page. Every piece of form state is a remembered MutableState created here
 * and handed down to ZhujAiLogContent and the review cards, which change it directly. Click
 * handlers do not start suspending work: they write a verb into action and increment ticket, and
 * the LaunchedEffect keyed on ticket dispatches on that verb. Generation turns keywords and photos
 * into one AiReview per enabled log type, then loads the day's existing log for each review with a
 * conflict id. zhujAiLogOpenInEditor saves a review as a local draft and opens the log editor to
 * restore it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import ai.template.AiTemplateStructure
import app.ai.LogLocalDraftPayload
import app.model.AiDraftFields
import app.model.AiGenerateResponse
import app.model.LogPhoto
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.ZhujImeProvider
import com.elvaria.jalderel.ui.AuthScrim
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.ui.Modifier

/** AI 日志页：持有表单状态，由 ZhujAiLogContent 画出；生成走 action + ticket。 */
@Composable
fun ZhujAiLog(projectId: String, logType: String, logDate: String, userTemplateId: String, appearTick: Int) {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val myUserId = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val trashLogId = remember { mutableStateOf("") }
    val busyNote = remember { mutableStateOf("") }
    // Keyed on the route argument: a different logDate starts a fresh state holding it, while
    // otherwise the user's change survives recomposition.
    val date = remember(logDate) { mutableStateOf(logDate) }
    // Exactly one type starts on: a logType of "safety" in any letter case turns on only safety,
    // and anything else, blank included, turns on only construction.
    val constructionOn = remember(logType) { mutableStateOf(logType.uppercase() != "SAFETY") }
    val safetyOn = remember(logType) { mutableStateOf(logType.uppercase() == "SAFETY") }
    val effectiveUserTemplateId = remember(userTemplateId) { mutableStateOf(userTemplateId) }
    val effectiveTemplateLogType = remember { mutableStateOf("") }
    val effectiveTemplateName = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val effectiveTemplateStructure = remember { mutableStateOf<AiTemplateStructure?>(null) }
    val effectiveTemplateStructureId = remember { mutableStateOf("") }
    val reviews = remember { mutableStateOf<List<AiReview>>(emptyList()) }
    val notices = remember { mutableStateOf<List<String>>(emptyList()) }
    val photos = remember { mutableStateOf<List<AiPickPhoto>>(emptyList()) }
    val photoSource = remember { mutableStateOf("local") }
    val showCloud = remember { mutableStateOf(false) }
    val action = remember { mutableStateOf("") }
    // Starts at 0, which the dispatcher ignores, so nothing runs until a handler increments it.
    val ticket = remember { mutableIntStateOf(0) }
    val pendingPath = remember { mutableStateOf("") }
    val pendingName = remember { mutableStateOf("") }
    val pendingMime = remember { mutableStateOf("") }
    val pendingBatch = remember { mutableStateOf<List<PickedLocalFile>>(emptyList()) }
    val keywords = remember { mutableStateOf("") }
    val style = remember { mutableStateOf("standard") }
    val askRegen = remember { mutableStateOf(false) }
    val pendingMode = remember { mutableStateOf<Pair<String, String>?>(null) }

    // The template named by the route: its name, structure and log type for the template card and the reviews.
    LaunchedEffect(userTemplateId) {
        if (userTemplateId.isBlank()) return@LaunchedEffect
        // zhujCall yields a pair whose first is null on failure; the template fields then stay
        // empty and no error is shown.
        val template = zhujCall { fetchAiTemplate(userTemplateId) }.first ?: return@LaunchedEffect
        effectiveTemplateName.value = template.name
        effectiveTemplateStructure.value = template.structure
        effectiveTemplateStructureId.value = template.id
        effectiveTemplateLogType.value = template.logType.orEmpty()
    }
    // Each return to the page reloads the signed-in user.
    LaunchedEffect(appearTick) {
        zhujCall { loadAiUser() }.first?.let { myUserId.value = it.id }
    }
    // A new ticket value restarts this effect and cancels a run still in progress, so action has
    // to be written before the increment for the new run to see it.
    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        when (action.value) {
            "generate" -> {
                zhujAiLogGenerate(
                    projectId, photos, constructionOn, safetyOn, effectiveUserTemplateId,
                    date, keywords, style, busy, busyNote, error, reviews, notices,
                )
                // Runs only after generation returns; reviews without a conflict id pass through
                // untouched.
                zhujAiLogLoadOriginals(projectId, reviews, trashLogId)
            }
            "local" -> {
                val one = PickedLocalFile(pendingPath.value, pendingName.value, pendingMime.value)
                // Cleared before the upload so a later "local" ticket without a fresh path uploads
                // nothing.
                pendingPath.value = ""
                if (one.path.isNotBlank()) zhujAiLogUpload(projectId, listOf(one), photos, busy, error)
            }
            // 「标注」 (PhotoItemContent): the host's mark-up page; the marked copy is added as a picked photo is ("local").
            "markup" -> nav.native().markupPhoto(pendingPath.value) { path, failure ->
                if (path.isNotBlank()) {
                    // Setting the path and the verb and then bumping ticket restarts this effect
                    // in the "local" branch with the marked copy.
                    pendingPath.value = path
                    action.value = "local"
                    ticket.intValue++
                } else if (!isLocalPickCancelled(failure)) error.value = failure.removePrefix("ERR:")
            }
            // The host's multi-pick comes as a batch; without one the cloud overlay (drawn below) picks.
            "cloud" -> {
                // The batch is taken and cleared before uploading, so a repeated "cloud" ticket
                // cannot upload the same files twice; an empty batch leaves showCloud on for the
                // overlay.
                val batch = pendingBatch.value
                pendingBatch.value = emptyList()
                if (batch.isNotEmpty()) {
                    showCloud.value = false
                    zhujAiLogUpload(projectId, batch, photos, busy, error)
                }
            }
        }
    }

    // The dialogs and the cloud sheet are drawn after the content inside this Box, so they sit
    // above it.
    Box(Modifier.fillMaxSize()) {
    ZhujImeProvider(
        ZhujAiLogContent(
            logType, nav, projectId, scope, emptyList(), effectiveTemplateStructure.value,
            myUserId, error, trashLogId, busyNote, date, constructionOn, safetyOn, effectiveUserTemplateId,
            effectiveTemplateLogType, effectiveTemplateName, busy, effectiveTemplateStructure,
            effectiveTemplateStructureId, reviews, notices, photos, photoSource, showCloud, action, ticket,
            pendingPath, pendingName, pendingMime, pendingBatch, keywords, style, askRegen, pendingMode,
        ),
    )
    // Regenerating replaces edited reviews; the texts are the log editor's voice-draft confirm (no own wording exists).
    if (askRegen.value) {
        // Confirming does what requestGenerate does once past its edited check: the verb is set
        // first, then the ticket is bumped.
        AuthChoiceDialog("已经填了内容", "", "重新生成", {
            askRegen.value = false
            action.value = "generate"
            ticket.intValue++
        }, onDismiss = { askRegen.value = false })
    }
    // A merge-mode switch after edits, parked by the review card: confirmed, the chosen mode is applied.
    pendingMode.value?.let { (code, mode) ->
        AuthChoiceDialog(
            "已经填了内容", "AI 草稿要覆盖现在填的内容，还是追加到后面？", if (mode == "append") "追加到原内容后" else "替换这三段",
            {
                pendingMode.value = null
                // Applying resets that review's sections to the AI draft and clears edited.
                zhujAiLogApplyMode(reviews, code, mode)
            },
            onDismiss = { pendingMode.value = null },
        )
    }
    // 「从云端照片选择（按项目）」 (showCloud without a local batch): the cloud photo overlay.
    if (showCloud.value && pendingBatch.value.isEmpty()) ZhujAiLogCloudSheet(nav, projectId, photos, showCloud, error)
    }
}

/** The project's cloud photos, as many picked as the 20 leave; 确定 adds them. */
@Composable
private fun ZhujAiLogCloudSheet(
    nav: ZhujNav, projectId: String, photos: MutableState<List<AiPickPhoto>>, showCloud: MutableState<Boolean>, error: MutableState<String?>,
) {
    val picks = remember { mutableStateOf(emptyList<CloudPick>()) }
    val loading = remember { mutableStateOf(true) }
    LaunchedEffect(projectId) {
        val (list, failure) = zhujCall { listCameraPhotos(projectId) }
        // On failure the error is shown and the sheet lists nothing; loading ends either way.
        if (list == null) error.value = failure
        picks.value = list.orEmpty()
        loading.value = false
    }
    AuthScrim {
        // Remaining slots are 20 minus the photos already chosen, so 17 chosen leaves 3. Picked
        // cloud photos keep their own id, whereas local uploads use their URL as id.
        CloudPickSheet(nav, "云端照片", picks, loading.value, 20 - photos.value.size, {}, { showCloud.value = false }) { picked ->
            showCloud.value = false
            photos.value = photos.value + picked.map { AiPickPhoto(it.id, it.url, it.label) }
        }
    }
}

/** 「AI 生成草稿」/「重新生成」：忙时不理会，否则记下动作并递增 ticket。 */
internal fun requestGenerate(
    busy: MutableState<Boolean>,
    reviews: MutableState<List<AiReview>>,
    askRegen: MutableState<Boolean>,
    action: MutableState<String>,
    ticket: MutableIntState,
) {
    // A press during a running request is ignored rather than queued.
    if (busy.value) return
    // Edited reviews would be replaced: ask first (the root's confirm runs the generate).
    if (reviews.value.any { it.edited }) {
        askRegen.value = true
        return
    }
    action.value = "generate"
    ticket.intValue++
}

/** 关键词与照片 → 各类日志草稿，结果成为 reviews。 */
internal suspend fun zhujAiLogGenerate(
    projectId: String,
    photos: MutableState<List<AiPickPhoto>>,
    constructionOn: MutableState<Boolean>,
    safetyOn: MutableState<Boolean>,
    effectiveUserTemplateId: MutableState<String>,
    date: MutableState<String>,
    keywords: MutableState<String>,
    style: MutableState<String>,
    busy: MutableState<Boolean>,
    busyNote: MutableState<String>,
    error: MutableState<String?>,
    reviews: MutableState<List<AiReview>>,
    notices: MutableState<List<String>>,
) {
    // Type codes come in a fixed order: both switches on gives [construction, safety], one on
    // gives that one, and both off gives an empty list.
    val types = listOfNotNull("construction".takeIf { constructionOn.value }, "safety".takeIf { safetyOn.value })
    busy.value = true
    error.value = null
    try {
        val res = generateAiContent(
            projectId, photos.value.map { it.url }, types, effectiveUserTemplateId.value, date, keywords, style,
        )
        // One review per requested type that came back with a draft; a type missing from drafts
        // gets no card. Each starts in append mode with shown equal to the draft and nothing
        // edited, skipped or picked.
        reviews.value = types.mapNotNull { code ->
            val draft = res.drafts?.get(code) ?: return@mapNotNull null
            AiReview(
                code = code, ai = draft, shown = draft, mergeMode = "append", edited = false,
                conflictLogId = res.conflicts?.get(code), original = null, loadError = null,
                locked = false, skip = false, photoIds = emptyList(),
            )
        }
        // Notices are cleared only on success.
        notices.value = emptyList()
    } catch (e: Exception) {
        // On failure, reviews keep their previous contents and the exception message is shown.
        error.value = e.message
    } finally {
        // Runs on success, failure and cancellation, so the page does not stay busy.
        busy.value = false
        busyNote.value = ""
    }
}

/** 上传选中的本地照片，加进待生成列表（总上限 20 张）；失败时报错并停下。 */
internal suspend fun zhujAiLogUpload(
    projectId: String,
    files: List<PickedLocalFile>,
    photos: MutableState<List<AiPickPhoto>>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    busy.value = true
    error.value = null
    try {
        // Only as many files as the 20-photo cap leaves are uploaded: with 18 photos and 5 picked
        // files, 2 are uploaded and the rest are dropped. coerceAtLeast keeps take from getting a
        // negative count.
        for (file in files.take((20 - photos.value.size).coerceAtLeast(0))) {
            val (uploaded, uploadError) = zhujCall { uploadPhoto(file, projectId) }
            // The first failed upload stops the loop, and photos already added stay.
            if (uploaded == null) {
                error.value = uploadError
                return
            }
            // The uploaded URL doubles as the photo id, and the picked file's name stands in when
            // the server gives no filename.
            photos.value = photos.value + AiPickPhoto(uploaded.url, uploaded.url, uploaded.filename ?: file.name)
        }
    } finally {
        busy.value = false
    }
}

/** 这一天已有的日志（conflicts 给出 id）：载入原日志；载入失败记 loadError，锁定的不能写入，在回收站的给出链接。 */
internal suspend fun zhujAiLogLoadOriginals(
    projectId: String,
    reviews: MutableState<List<AiReview>>,
    trashLogId: MutableState<String>,
) {
    // Cleared first so a link from an earlier generation does not linger; when several originals
    // are in the trash, the last one mapped wins.
    trashLogId.value = ""
    reviews.value = reviews.value.map { review ->
        val id = review.conflictLogId?.takeIf { it.isNotBlank() } ?: return@map review
        // The fetches run one after another inside map, one per review with a conflict.
        val (original, loadError) = zhujCall { ZhujJalderelServices.logs().getLog(projectId, id) }
        if (original?.inTrash == true) trashLogId.value = original.id
        // A failed fetch records loadError, which makes canOpenEditor false; a loaded original is
        // kept and its lock flag copied.
        if (original == null) review.copy(loadError = loadError)
        else review.copy(original = original, locked = original.isLocked == true)
    }
}

/** Parses the envelope's data into the generate answer. */
internal fun aiGenerateResponse(body: String): AiGenerateResponse {
    // Accepts both an envelope {"data": ...} and a bare answer: if the top level is not an object
    // or has no data key, the whole element is decoded.
    val data = logEditorJson.parseToJsonElement(body).let { (it as? kotlinx.serialization.json.JsonObject)?.get("data") ?: it }
    return logEditorJson.decodeFromJsonElement(AiGenerateResponse.serializer(), data)
}

/**
 * A value parseYmd cannot read is cut to its first ten characters instead of failing.
 */
internal fun normalizeLogDateYmd(value: String): String = parseYmd(value)?.iso() ?: value.take(10)

/** 「今天」或日期本身，用在已有日志的提示里。 */
internal fun reuseDayLabel(date: String): String = formatLogWeekday(date)

/** 能否存进编辑器：原日志没加载失败、没锁定、没选「这类不保存」。 */
internal fun canOpenEditor(review: AiReview): Boolean = review.loadError == null && !review.locked && !review.skip

/** 还能附几张：每条日志最多 6 张，减去原日志已有的。 */
internal fun maxNewPhotos(review: AiReview): Int = (6 - (review.original?.photos?.size ?: 0)).coerceAtLeast(0)

/** 照片受限时的说明；可以选照片时为 null。 */
internal fun photoBlock(review: AiReview, myUserId: String): String? =
    review.original?.takeIf { maxNewPhotos(review) <= 0 }?.let { "原日志已有 ${it.photos?.size ?: 0} 张，本次最多再选 0 张" }

/**
 * Character limits per section, the same numbers the review card's counters show; a null section
 * counts as length 0.
 */
private val sectionLimits: List<Pair<(AiDraftFields) -> String?, Int>> = listOf(
    AiDraftFields::productionRecord to 380, AiDraftFields::qualitySafetyRecord to 320, AiDraftFields::materialsRecord to 120,
    AiDraftFields::safetyWork to 380, AiDraftFields::safetyIssues to 320, AiDraftFields::handlingResults to 120,
)

/** 有一段超出它的字数上限。 */
internal fun overflow(review: AiReview): Boolean = sectionLimits.any { (get, limit) -> (get(review.shown)?.length ?: 0) > limit }

/** Sets the merge mode; the sections go back to the AI draft, so edits made before are replaced. */
internal fun zhujAiLogApplyMode(reviews: MutableState<List<AiReview>>, code: String, mode: String) {
    // Because shown goes back to ai and edited to false, the page asks before this when the review
    // was edited.
    reviews.value = reviews.value.map { if (it.code == code) it.copy(mergeMode = mode, shown = it.ai, edited = false) else it }
}

/**
 * Any patch marks the review edited, which makes a later regenerate or mode switch ask for
 * confirmation first.
 */
internal fun zhujAiLogPatchShown(reviews: MutableState<List<AiReview>>, code: String, patch: (AiDraftFields) -> AiDraftFields) {
    reviews.value = reviews.value.map { if (it.code == code) it.copy(shown = patch(it.shown), edited = true) else it }
}

/** 「存进编辑器」：把这条草稿存成本地草稿，编辑器按 autoRestore 取回。 */
internal fun zhujAiLogOpenInEditor(
    projectId: String,
    nav: ZhujNav,
    error: MutableState<String?>,
    date: MutableState<String>,
    photos: MutableState<List<AiPickPhoto>>,
    myUserId: MutableState<String>,
    effectiveUserTemplateId: MutableState<String>,
    review: AiReview,
) {
    val f = review.shown
    val o = review.original
    // 「追加到原内容后」: a section of the day's existing log keeps its text and the draft follows on a new line.
    fun merged(old: String?, new: String?) = if (review.mergeMode == "append" && !old.isNullOrBlank()) old + "\n" + new.orEmpty() else new.orEmpty()
    // For example, in append mode an old section "A" and a draft "B" give "A\nB"; in replace mode
    // or with no original, only the draft is written, and null becomes empty. Only photos whose
    // ids this review picked are attached.
    val draft = LogLocalDraftPayload(
        projectId = projectId, logDate = date.value.take(10), logType = review.code.uppercase(),
        productionRecord = merged(o?.productionRecord, f.productionRecord), qualitySafetyRecord = merged(o?.qualitySafetyRecord, f.qualitySafetyRecord),
        materialsRecord = merged(o?.materialsRecord, f.materialsRecord), safetyWork = merged(o?.safetyWork, f.safetyWork),
        safetyIssues = merged(o?.safetyIssues, f.safetyIssues), handlingResults = merged(o?.handlingResults, f.handlingResults),
        managerName = f.managerName.orEmpty(), recorderName = f.recorderName.orEmpty(),
        photos = photos.value.filter { it.id in review.photoIds }.map { LogPhoto(url = it.url, filename = it.filename) },
        savedAtMs = System.currentTimeMillis(),
    )
    val json = logEditorJson.encodeToString(LogLocalDraftPayload.serializer(), draft)
    // The draft is written through the host before the editor opens, so the editor's autoRestore
    // can find it.
    nav.native().saveLogDraft(json)
    // The route gets the lowercase code, while the draft holds it upper-cased.
    nav.open(
        "zhuj_log_editor", "projectId" to projectId, "logDate" to date.value.take(10), "logType" to review.code,
        "autoRestore" to "true", "userTemplateId" to effectiveUserTemplateId.value,
    )
}
