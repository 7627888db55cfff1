// Stand-in for the backend's construction-log routes: CRUD, trash, exports, images, drafting helpers and log templates.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant

/** The text fields of a log, with the labels used in exports; the first group of each type is its system template. */
internal val logFieldLabels = linkedMapOf(
    "weather" to "天气", "windForce" to "风力", "temperature" to "气温",
    "productionRecord" to "施工生产记录", "qualitySafetyRecord" to "质量安全记录", "materialsRecord" to "材料进场记录",
    "remarkDay" to "白班备注", "remarkNight" to "夜班备注",
    "constructionSummary" to "施工情况", "supervisionWork" to "监理工作", "clarificationHandling" to "交底及处理",
    "safetyWork" to "安全工作", "safetyIssues" to "安全问题", "handlingResults" to "处理结果",
    "managerName" to "负责人", "recorderName" to "记录人", "remarks" to "备注"
)

internal val systemFields = mapOf(
    "construction" to listOf("productionRecord", "qualitySafetyRecord", "materialsRecord", "remarkDay", "remarkNight"),
    "supervision" to listOf("constructionSummary", "supervisionWork", "clarificationHandling"),
    "safety" to listOf("safetyWork", "safetyIssues", "handlingResults")
)

private val logTypeNames = mapOf("construction" to "施工日志", "supervision" to "监理日志", "safety" to "安全日志")

private fun Call.logsOf(projectId: String, trash: Boolean) =
    store.table("logs").values.filter { it.s("projectId") == projectId && it.b("inTrash") == trash }.sortedByDescending { it.s("logDate") }

private fun Call.findLog(projectId: String, logId: String): JsonObject? =
    store.table("logs")[logId]?.takeIf { it.s("projectId") == projectId }

private fun Call.canChangeLog(log: JsonObject): Boolean =
    log.s("creatorId") == userId || canManage(log.s("projectId")!!)

private fun Call.logView(log: JsonObject): JsonObject = log.copy().apply {
    addProperty("creatorName", store.displayName(log.s("creatorId").orEmpty()))
    addProperty("canRestore", log.b("inTrash") && canChangeLog(log))
    addProperty("canPermanentDelete", log.b("inTrash") && canChangeLog(log))
}

private fun Call.trashItem(log: JsonObject): JsonObject = obj(
    "id" to log.s("id"), "logDate" to log.s("logDate"), "logType" to log.s("logType"), "authorId" to log.s("creatorId"),
    "authorName" to store.displayName(log.s("creatorId").orEmpty()), "deletedAt" to log.s("deletedAt"), "deletedBy" to log.s("deletedBy"),
    "deletedByName" to log.s("deletedByName"), "expiresAt" to log.s("expiresAt"), "firstSavedAt" to log.s("firstSavedAt"),
    "isLocked" to log.b("isLocked"), "canRestore" to canChangeLog(log), "canPermanentDelete" to canChangeLog(log),
    "summary" to (systemFields[log.s("logType")] ?: logFieldLabels.keys).firstNotNullOfOrNull { log.s(it)?.takeIf(String::isNotBlank) }?.take(60)
)

/** Label/value lines of a log for its exports. */
private fun Call.logLines(log: JsonObject): List<String> {
    val project = store.table("projects")[log.s("projectId")]
    val lines = mutableListOf("项目：${project?.s("name").orEmpty()}", "日期：${log.s("logDate")}", "类型：${logTypeNames[log.s("logType")] ?: log.s("logType").orEmpty()}")
    logFieldLabels.forEach { (key, label) -> log.s(key)?.takeIf { it.isNotBlank() }?.let { lines += "$label：$it" } }
    log.getAsJsonArray("followUpItems")?.forEach { item -> lines += "待办：${item.asJsonObject.s("text")}${if (item.asJsonObject.b("done")) "（已完成）" else ""}" }
    log.getAsJsonArray("photos")?.forEach { photo -> lines += "照片：${photo.asJsonObject.s("filename") ?: photo.asJsonObject.s("url")}" }
    return lines
}

/** A log names its manager and recorder (the hints of the app's editor state the rule); else the refusal for its type. */
private fun Call.missingPeople(logType: String, log: JsonObject? = null): Reply? =
    if (listOf("managerName", "recorderName").none { (str(it) ?: log?.s(it)).isNullOrBlank() }) null
    else fail(400, when (logType) {
        "supervision" -> "当前项目未填写监理单位负责人或记录人，补充后才能保存监理日志。"
        "safety" -> "请先选择或填写安全日志负责人和记录人。"
        else -> "当前项目未填写工程负责人或记录人，补充后才能保存施工日志。"
    }, "PEOPLE_REQUIRED")

private fun Call.logTitle(log: JsonObject) = "${logTypeNames[log.s("logType")] ?: "日志"}_${log.s("logDate")}"

private fun Call.saveLog(projectId: String, supplement: Boolean, idOnly: Boolean = false): Reply {
    project(projectId) ?: return noProject()
    if (store.memberRole(userId, projectId) == "viewer") return fail(403, "只读成员不能写日志", "FORBIDDEN")
    val logDate = str("logDate")?.takeIf { it.isNotBlank() } ?: today()
    val logType = str("logType")?.takeIf { it.isNotBlank() } ?: "construction"
    if (supplement && logDate >= today()) return fail(400, "补写只能用于今天以前的日期", "DATE_INVALID", "logType" to logType, "logDate" to logDate)
    val same = store.table("logs").values.firstOrNull { it.s("projectId") == projectId && it.s("logDate") == logDate && it.s("logType") == logType }
    if (same != null && same.b("inTrash")) {
        return fail(409, "该日期的日志在回收站中，请先恢复", "LOG_IN_TRASH", "trashLogId" to same.s("id"), "logType" to logType, "logDate" to logDate)
    }
    if (same != null) return fail(409, "该日期已有日志", "LOG_EXISTS", "logType" to logType, "logDate" to logDate)
    missingPeople(logType)?.let { return it }
    val id = store.id("l")
    val log = obj(
        "id" to id, "projectId" to projectId, "creatorId" to userId, "createdById" to userId, "firstSavedAt" to now(),
        "createdAt" to now(), "isLocked" to false, "inTrash" to false, "isSupplement" to supplement
    )
    applyLogFields(log)
    log.addProperty("logDate", logDate)
    log.addProperty("logType", logType)
    log.addProperty("updatedAt", now())
    store.table("logs")[id] = log
    return if (idOnly) ok(id) else ok(logView(log))
}

private fun Call.applyLogFields(log: JsonObject) {
    logFieldLabels.keys.forEach { key -> str(key)?.let { log.addProperty(key, it) } }
    for (key in listOf("photos", "followUpItems")) json.get(key)?.takeIf { it.isJsonArray }?.let { log.add(key, it) }
    str("userTemplateId")?.let { log.addProperty("userTemplateId", it) }
    store.table("userTemplates")[str("userTemplateId")]?.let { log.add("templateSnapshot", obj("id" to it.s("id"), "name" to it.s("name"), "fields" to it.get("fields"))) }
}

/** Ids from `{ids}` or every trashed log of the project with `{all:true}`. */
private fun Call.trashTargets(projectId: String): List<JsonObject> =
    if (bool("all") == true) logsOf(projectId, trash = true) else ids().mapNotNull { id -> findLog(projectId, id)?.takeIf { it.b("inTrash") } }

internal fun StandInServer.logRoutes() {
    on("GET", "projects/{pid}/logs") {
        project(param("pid")) ?: return@on noProject()
        ok(jsonArray(logsOf(param("pid"), trash = false).map { logView(it) }))
    }

    on("POST", "projects/{pid}/logs") { saveLog(param("pid"), supplement = false) }

    on("GET", "projects/{pid}/logs/find") {
        project(param("pid")) ?: return@on noProject()
        val type = str("logType")?.takeIf { it.isNotBlank() }
        ok(logsOf(param("pid"), trash = false).firstOrNull { it.s("logDate") == str("date") && (type == null || it.s("logType") == type) }?.let { logView(it) })
    }

    on("GET", "projects/{pid}/logs/{lid}") {
        project(param("pid")) ?: return@on noProject()
        findLog(param("pid"), param("lid"))?.let { ok(logView(it)) } ?: fail(404, "日志不存在", "LOG_NOT_FOUND")
    }

    on("PUT|PATCH", "projects/{pid}/logs/{lid}") {
        project(param("pid")) ?: return@on noProject()
        val log = findLog(param("pid"), param("lid"))?.takeIf { !it.b("inTrash") } ?: return@on fail(404, "日志不存在", "LOG_NOT_FOUND")
        if (!canChangeLog(log)) return@on fail(403, "无权修改该日志", "FORBIDDEN")
        if (log.b("isLocked")) return@on fail(403, "日志已锁定", "LOG_LOCKED")
        missingPeople(log.s("logType").orEmpty(), log)?.let { return@on it }
        applyLogFields(log)
        log.addProperty("updatedAt", now())
        ok(logView(log))
    }

    // Deleting moves the log to the trash for 30 days.
    on("DELETE", "projects/{pid}/logs/{lid}") {
        project(param("pid")) ?: return@on noProject()
        val log = findLog(param("pid"), param("lid"))?.takeIf { !it.b("inTrash") } ?: return@on fail(404, "日志不存在", "LOG_NOT_FOUND")
        if (!canChangeLog(log)) return@on fail(403, "无权删除该日志", "FORBIDDEN")
        log.addProperty("inTrash", true)
        log.addProperty("deletedAt", shownTime())
        log.addProperty("deletedBy", userId)
        log.addProperty("deletedByName", store.displayName(userId))
        log.addProperty("expiresAt", Instant.now().plusSeconds(30 * 86400).toString())
        ok(obj("id" to log.s("id"), "inTrash" to true))
    }

    on("GET", "projects/{pid}/logs/trash") {
        project(param("pid")) ?: return@on noProject()
        ok(jsonArray(logsOf(param("pid"), trash = true).map { trashItem(it) }))
    }

    on("POST", "projects/{pid}/logs/trash/restore") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        val skipped = JsonArray()
        var restored = 0
        trashTargets(pid).forEach { log ->
            val taken = logsOf(pid, trash = false).any { it.s("logDate") == log.s("logDate") && it.s("logType") == log.s("logType") }
            when {
                !canChangeLog(log) -> skipped.add(obj("id" to log.s("id"), "reason" to "无权恢复"))
                taken -> skipped.add(obj("id" to log.s("id"), "reason" to "该日期已有日志"))
                else -> {
                    listOf("deletedAt", "deletedBy", "deletedByName", "expiresAt").forEach { log.remove(it) }
                    log.addProperty("inTrash", false)
                    restored++
                }
            }
        }
        ok(obj("restored" to restored, "skipped" to skipped))
    }

    on("POST", "projects/{pid}/logs/trash/purge") {
        project(param("pid")) ?: return@on noProject()
        val skipped = JsonArray()
        var deleted = 0
        trashTargets(param("pid")).forEach { log ->
            if (canChangeLog(log)) { store.table("logs").remove(log.s("id")); deleted++ }
            else skipped.add(obj("id" to log.s("id"), "reason" to "无权删除"))
        }
        ok(obj("deleted" to deleted, "skipped" to skipped))
    }

    on("GET", "projects/{pid}/logs/{lid}/export") {
        project(param("pid")) ?: return@on noProject()
        val log = findLog(param("pid"), param("lid")) ?: return@on fail(404, "日志不存在", "LOG_NOT_FOUND")
        if (!paid) return@on memberRequired("导出 PDF/Word 是高级会员功能")
        val lines = logLines(log)
        if (str("format") == "docx") bytesReply(Documents.DOCX, Documents.docx(logTitle(log), lines), logTitle(log) + ".docx")
        else bytesReply(Documents.PDF, Documents.pdf(logTitle(log), listOf(lines)), logTitle(log) + ".pdf")
    }

    on("POST", "projects/{pid}/logs/export-batch") {
        project(param("pid")) ?: return@on noProject()
        if (!paid) return@on memberRequired("批量导出是高级会员功能")
        val logs = ids().mapNotNull { findLog(param("pid"), it) }.sortedBy { it.s("logDate") }
        if (logs.isEmpty()) return@on fail(400, "请选择要导出的日志", "IDS_REQUIRED")
        bytesReply(Documents.PDF, Documents.pdf("日志汇总", logs.map { logLines(it) }), "日志汇总.pdf")
    }

    on("POST", "projects/{pid}/logs/export-excel") {
        project(param("pid")) ?: return@on noProject()
        if (!paid) return@on memberRequired("导出 Excel 是高级会员功能")
        val logs = ids().mapNotNull { findLog(param("pid"), it) }.sortedBy { it.s("logDate") }
        if (logs.isEmpty()) return@on fail(400, "请选择要导出的日志", "IDS_REQUIRED")
        val keys = listOf("logDate", "logType") + logFieldLabels.keys
        val header = listOf("日期", "类型") + logFieldLabels.values
        bytesReply(Documents.XLSX, Documents.xlsx("日志", listOf(header) + logs.map { log -> keys.map { log.s(it).orEmpty() } }), "日志.xlsx")
    }

    on("POST", "projects/{pid}/logs/images") {
        project(param("pid")) ?: return@on noProject()
        val file = saveUpload("file", "image") ?: return@on fail(400, "请选择图片", "FILE_REQUIRED")
        ok(obj("url" to fileUrl(file), "fileUrl" to fileUrl(file), "filename" to file.name))
    }

    // Drafting stand-ins: the draft is made from the request's own text (keywords, text, transcript), no model.
    on("POST", "projects/{pid}/logs/ai-generate") {
        val project = project(param("pid")) ?: return@on noProject()
        if (!store.useQuota(userId, "generate")) return@on quotaExceeded()
        val logDate = str("logDate")?.takeIf { it.isNotBlank() } ?: today()
        val source = listOfNotNull(str("keywords"), str("text")).filter { it.isNotBlank() }.joinToString("；")
            .ifEmpty { "现场照片 ${listOf("images", "imageUrls").sumOf { json.getAsJsonArray(it)?.size() ?: 0 }} 张" }
        val types = json.getAsJsonArray("types")?.map { it.asString } ?: listOf(str("logType") ?: "construction")
        val drafts = obj(*types.map { type -> type to draftFor(type, source, project) }.toTypedArray())
        val conflicts = obj(*types.mapNotNull { type ->
            logsOf(param("pid"), trash = false).firstOrNull { it.s("logDate") == logDate && it.s("logType") == type }?.let { type to it.s("id") }
        }.toTypedArray())
        ok(obj(
            "drafts" to drafts, "conflicts" to conflicts, "logDate" to logDate, "isSupplement" to (logDate < today()),
            "project" to obj("name" to project.s("name"), "location" to project.s("location"), "projectManager" to project.s("projectManager"),
                "recorder" to project.s("recorder"), "supervisionManager" to project.s("supervisionManager"), "supervisionRecorder" to project.s("supervisionRecorder")),
            "userTemplateId" to str("userTemplateId")
        ))
    }

    // 补写: a log for a day before today; the answer is the new log's id.
    on("POST", "projects/{pid}/logs/continue") { saveLog(param("pid"), supplement = true, idOnly = true) }

    on("POST", "projects/{pid}/logs/voice") {
        val project = project(param("pid")) ?: return@on noProject()
        if (!store.useQuota(userId, "generate")) return@on quotaExceeded()
        val audio = parts["audio"]
        val transcript = str("transcription") ?: audio?.let { "语音记录（${it.bytes.size} 字节）" } ?: ""
        if (transcript.isBlank()) return@on fail(400, "没有识别到内容", "EMPTY_TRANSCRIPT")
        val logType = str("logType") ?: "construction"
        val logDate = str("logDate") ?: today()
        val conflict = logsOf(param("pid"), trash = false).firstOrNull { it.s("logDate") == logDate && it.s("logType") == logType }
        ok(obj(
            "draft" to draftFor(logType, transcript, project), "transcript" to transcript, "source" to if (audio != null) "audio" else "text",
            "logType" to logType, "logDate" to logDate, "conflict" to conflict?.let { obj("id" to it.s("id")) }, "aiUsageCharged" to true,
            "aiRemaining" to store.quotaLimit(userId, "generate") - store.quotaUsed(userId, "generate"), "userTemplateId" to str("userTemplateId")
        ))
    }

    // Polish: tidies each field's own text (spacing, punctuation), keyed by fieldKey.
    on("POST", "ai/polish") {
        if (!store.useQuota(userId, "generate")) return@on quotaExceeded()
        val polished = JsonObject()
        val errors = JsonObject()
        json.getAsJsonArray("fields")?.forEach { element ->
            val field = element.asJsonObject
            val text = field.s("text")?.trim().orEmpty()
            val key = field.s("fieldKey") ?: return@forEach
            if (text.isEmpty()) errors.addProperty(key, "内容为空") else polished.addProperty(key, polish(text))
        }
        ok(obj("polished" to polished, "errors" to errors.takeIf { it.size() > 0 }, "partialSuccess" to (errors.size() > 0 && polished.size() > 0)))
    }

    // ---- log templates (project scope) ----

    on("GET", "projects/{pid}/log-templates") {
        project(param("pid")) ?: return@on noProject()
        ok(obj("items" to jsonArray(store.table("logTemplates").values.filter { it.s("projectId") == param("pid") })))
    }

    on("GET", "projects/{pid}/log-templates/default") {
        project(param("pid")) ?: return@on noProject()
        val logType = str("logType") ?: "construction"
        val template = store.table("logTemplates").values.firstOrNull { it.s("projectId") == param("pid") && it.s("logType") == logType && it.b("isDefault") }
        ok(obj("isSystem" to (template == null), "template" to template, "systemLogType" to logType))
    }

    on("POST", "projects/{pid}/log-templates/recognize") {
        project(param("pid")) ?: return@on noProject()
        val logType = str("logType") ?: "construction"
        ok(obj("name" to (logTypeNames[logType] ?: "日志") + "模板", "logType" to logType, "fields" to templateFields(logType), "sourceImageUrl" to str("imageUrl")))
    }

    on("POST", "projects/{pid}/log-templates") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        val name = str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@on fail(400, "请输入模板名称", "NAME_REQUIRED")
        val id = store.id("lt")
        val template = obj(
            "id" to id, "projectId" to pid, "name" to name, "logType" to (str("logType") ?: "construction"),
            "fields" to (json.get("fields") ?: JsonArray()), "sourceImageUrl" to str("sourceImageUrl"), "locked" to (bool("locked") ?: false),
            "isDefault" to false, "createdAt" to now(), "updatedAt" to now()
        )
        store.table("logTemplates")[id] = template
        if (bool("setAsDefault") == true) setDefaultTemplate(pid, template.s("logType")!!, id)
        ok(template)
    }

    on("PUT|POST", "projects/{pid}/log-templates/{tid}/default") {
        project(param("pid")) ?: return@on noProject()
        val template = store.table("logTemplates")[param("tid")]?.takeIf { it.s("projectId") == param("pid") } ?: return@on fail(404, "模板不存在", "TEMPLATE_NOT_FOUND")
        ok(setDefaultTemplate(param("pid"), str("logType") ?: template.s("logType")!!, template.s("id")))
    }

    on("POST", "projects/{pid}/log-templates/restore-default") {
        project(param("pid")) ?: return@on noProject()
        ok(setDefaultTemplate(param("pid"), str("logType") ?: "construction", null))
    }

    on("DELETE", "projects/{pid}/log-templates/{tid}") {
        project(param("pid")) ?: return@on noProject()
        val template = store.table("logTemplates")[param("tid")]?.takeIf { it.s("projectId") == param("pid") } ?: return@on fail(404, "模板不存在", "TEMPLATE_NOT_FOUND")
        if (template.b("locked")) return@on fail(403, "模板已锁定", "TEMPLATE_LOCKED")
        store.table("logTemplates").remove(param("tid"))
        ok(obj("id" to param("tid")))
    }
}

private fun Call.setDefaultTemplate(projectId: String, logType: String, templateId: String?): JsonObject {
    store.table("logTemplates").values.filter { it.s("projectId") == projectId && it.s("logType") == logType }
        .forEach { it.addProperty("isDefault", it.s("id") == templateId) }
    return obj("logType" to logType, "defaultTemplateId" to templateId, "isSystem" to (templateId == null))
}

internal fun templateFields(logType: String): JsonArray = jsonArray((systemFields[logType] ?: systemFields.getValue("construction")).mapIndexed { index, key ->
    obj("id" to key, "name" to logFieldLabels[key], "section" to "main", "type" to "textarea", "order" to index, "maxLength" to 2000, "required" to (index == 0), "mapsTo" to key)
})

/** A draft of a log type (either case): the source text goes into its first field, the project's people of that type into the name fields. */
private fun draftFor(logType: String, source: String, project: JsonObject): JsonObject {
    val supervision = logType.equals("supervision", ignoreCase = true)
    val fields = systemFields[logType.lowercase()] ?: systemFields.getValue("construction")
    return obj(
        fields[0] to "${project.s("name").orEmpty()}：${polish(source)}",
        fields[1] to "根据「${source.take(20)}」检查现场，未发现异常。",
        "managerName" to project.s(if (supervision) "supervisionManager" else "projectManager"), "recorderName" to (if (supervision) project.s("supervisionRecorder") else project.s("recorder") ?: project.s("recorderName"))
    )
}

internal fun polish(text: String): String =
    text.trim().replace(Regex("\\s+"), " ").replace(',', '，').replace(Regex("[.。]*$"), "") + "。"

internal fun Call.quotaExceeded(): Reply = fail(
    402, "本月免费 AI 次数已用完，升级会员可继续使用", "FREE_QUOTA_EXCEEDED", "needUpgrade" to true,
    "used" to store.quotaUsed(userId, "generate"), "limit" to store.quotaLimit(userId, "generate")
)
