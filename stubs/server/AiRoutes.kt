// Stand-in for the backend's AI routes (legacy chat stream, files and history; v2 chat, sessions, documents, user templates; speech to text): replies are computed from the request, no model.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private fun sse(lines: List<JsonObject>, framed: Boolean, done: Boolean): Reply {
    val body = buildString {
        lines.forEach { append(if (framed) "data: " else "").append(gson.toJson(it)).append("\n\n") }
        if (done) append(if (framed) "data: [DONE]\n\n" else "[DONE]\n")
    }
    return Reply(200, "text/event-stream; charset=utf-8", body.toByteArray(), mapOf("Cache-Control" to "no-cache"))
}

/** The stand-in's answer: it restates the request (message, project, attachments). */
private fun Call.answer(message: String, projectId: String?, attachments: Int): String {
    val project = projectId?.let { project(it) }?.s("name")
    return buildString {
        append("收到")
        project?.let { append("（项目：$it）") }
        append("：").append(message.trim().ifEmpty { "（空消息）" })
        if (attachments > 0) append("。附件 $attachments 个")
        append("。")
    }
}

private fun Call.sessionFor(table: String, sessionId: String?, projectId: String?, message: String): JsonObject =
    store.table(table)[sessionId]?.takeIf { it.s("userId") == userId }
        ?: obj("id" to store.id("s"), "userId" to userId, "projectId" to projectId, "title" to message.trim().take(20).ifEmpty { "新对话" },
            "createdAt" to now(), "messages" to JsonArray()).also { store.table(table)[it.s("id")!!] = it }

private fun JsonObject.addMessage(role: String, content: String, vararg extra: Pair<String, Any?>) {
    getAsJsonArray("messages").add(obj("id" to "${s("id")}-${getAsJsonArray("messages").size() + 1}", "role" to role, "content" to content, "timestamp" to now(), *extra))
    addProperty("updatedAt", now())
}

private fun summary(session: JsonObject) = obj(
    "id" to session.s("id"), "title" to session.s("title"), "projectId" to session.s("projectId"),
    "messageCount" to session.getAsJsonArray("messages").size(), "createdAt" to session.s("createdAt"), "updatedAt" to session.s("updatedAt"), "generating" to false
)

private fun Call.documentView(document: JsonObject) = document.copy().apply { remove("lines"); remove("userId") }

private fun Call.documentOf(id: String): JsonObject? = store.table("aiDocuments")[id]?.takeIf { it.s("userId") == userId }

private val suggestionTemplates = listOf(
    "日志" to "帮我写%s今天的施工日志", "日志" to "根据今天的考勤整理%s的施工日志", "总结" to "总结%s本周的施工进度",
    "安全" to "生成%s的安全技术交底", "安全" to "列出%s近期的安全隐患排查要点", "方案" to "生成%s的专项施工方案提纲",
    "质量" to "整理%s的质量验收检查项", "材料" to "统计%s本月进场材料", "签证" to "起草%s的工程签证单"
)

private fun Call.suggestions(): List<JsonObject> {
    val names = store.table("projects").values.filter { store.isMember(userId, it.s("id")!!) }.mapNotNull { it.s("name") }.ifEmpty { listOf("项目") }
    return names.flatMap { name -> suggestionTemplates.mapIndexed { index, (category, text) -> obj("id" to "${name.hashCode().toUInt()}-$index", "text" to text.format(name), "category" to category) } }
}

private fun userTemplateView(template: JsonObject, userId: String) = template.copy().apply { addProperty("canManage", template.s("createdById") == userId) }

internal fun StandInServer.aiRoutes() {
    // ---- legacy chat ----

    on("POST", "ai/agent/stream") {
        val message = str("message").orEmpty()
        if (!store.useQuota(userId, "chat")) return@on quotaExceeded()
        val projectId = str("projectId") ?: str("project_id")
        val session = sessionFor("aiSessions", str("sessionId"), projectId, message)
        val attachments = (json.getAsJsonArray("images")?.size() ?: 0) + (json.getAsJsonArray("attachments")?.size() ?: 0)
        val reply = answer(message, projectId, attachments)
        session.addMessage("user", message)
        session.addMessage("assistant", reply)
        val sessionId = session.s("id")
        sse(reply.chunked(8).map { obj("type" to "token", "content" to it, "sessionId" to sessionId) } +
            obj("type" to "done", "sessionId" to sessionId, "message" to reply, "reply" to reply), framed = true, done = true)
    }

    on("GET", "ai/sessions") {
        ok(jsonArray(store.table("aiSessions").values.filter { it.s("userId") == userId }.sortedByDescending { it.s("updatedAt") }.map { summary(it) }))
    }

    on("POST", "ai/sessions") {
        ok(obj("sessionId" to sessionFor("aiSessions", null, str("projectId"), str("title").orEmpty()).s("id")))
    }

    on("GET", "ai/sessions/{id}/messages") {
        val session = store.table("aiSessions")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        ok(obj("sessionId" to session.s("id"), "title" to session.s("title"), "history" to session.getAsJsonArray("messages")))
    }

    on("DELETE", "ai/sessions/{id}") {
        store.table("aiSessions")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        store.table("aiSessions").remove(param("id"))
        ok(obj("id" to param("id")))
    }

    on("POST", "ai/sessions/{id}/share") {
        val session = store.table("aiSessions")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        session.addProperty("shared", true)
        ok(obj("shareUrl" to "${server.webBase}/share/${session.s("id")}"))
    }

    // ---- legacy files and history ----

    on("POST", "ai/files") {
        val file = saveUpload("file") ?: return@on fail(400, "请选择文件", "FILE_REQUIRED")
        val isImage = file.contentType.startsWith("image/")
        val record = obj(
            "id" to file.id, "userId" to userId, "sessionId" to str("sessionId"), "projectId" to str("projectId"), "fileUrl" to fileUrl(file),
            "fileName" to file.name, "originalName" to file.name, "fileType" to file.contentType, "fileSize" to file.bytes.size, "isImage" to isImage,
            "extractedText" to if (file.contentType.startsWith("text/")) file.bytes.toString(Charsets.UTF_8) else null, "createdAt" to now()
        )
        store.table("aiFiles")[file.id] = record
        ok(record.copy().apply { remove("userId") })
    }

    on("GET", "ai/history") {
        val sessionId = str("sessionId")?.takeIf { it.isNotBlank() && bool("all") != true }
        ok(jsonArray(store.table("aiFiles").values.filter { it.s("userId") == userId && (sessionId == null || it.s("sessionId") == sessionId) }
            .sortedByDescending { it.s("createdAt") }.map { it.copy().apply { remove("userId") } }))
    }

    on("DELETE", "ai/history/file") {
        val record = historyFile(str("path")) ?: return@on fail(404, "文件不存在", "FILE_NOT_FOUND")
        record.addProperty("deletedAt", now())
        record.addProperty("expiresAt", java.time.Instant.now().plusSeconds(30 * 86400).toString())
        ok(obj("path" to str("path")))
    }

    on("POST", "ai/history/restore") {
        val restored = (json.getAsJsonArray("paths") ?: JsonArray()).mapNotNull { historyFile(it.asString) }
            .onEach { it.remove("deletedAt"); it.remove("expiresAt") }
        ok(obj("restored" to restored.size))
    }

    // Deletes trashed files (the given paths or all), 20 per call; the client calls again while `remaining` > 0.
    on("POST", "ai/history/permanent-delete") {
        val paths = json.getAsJsonArray("paths")?.map { it.asString }
        val trashed = store.table("aiFiles").values.filter { it.s("userId") == userId && it.s("deletedAt") != null }
        val targets = if (paths == null) trashed else paths.mapNotNull { historyFile(it) }.filter { it in trashed }
        val batch = targets.take(20)
        batch.forEach { store.table("aiFiles").remove(it.s("id")); store.files.remove(it.s("id")) }
        ok(obj("deletedIds" to batch.map { it.s("id") }, "ossFailedIds" to emptyList<String>(), "skipped" to 0,
            "remaining" to targets.size - batch.size, "truncated" to (targets.size > batch.size)))
    }

    on("POST", "ai/files/export-reviewed") {
        val record = historyFile(str("filePath")) ?: return@on fail(404, "文件不存在", "FILE_NOT_FOUND")
        if (!paid) return@on memberRequired("导出审阅版是高级会员功能")
        val source = store.files[record.s("id")] ?: return@on fail(404, "文件不存在", "FILE_NOT_FOUND")
        val name = "审阅版_" + source.name.substringBeforeLast('.') + ".docx"
        val text = source.bytes.toString(Charsets.UTF_8).takeIf { source.contentType.startsWith("text/") }?.lines() ?: listOf(source.name)
        val copy = store.saveFile(name, Documents.DOCX, Documents.docx(name, text), userId)
        ok(obj("fileUrl" to fileUrl(copy), "fileName" to name))
    }

    on("POST", "ai/v2/speech-to-text") {
        if (body.isEmpty()) return@on fail(400, "没有收到音频", "AUDIO_REQUIRED")
        val seconds = body.size / 4000
        ok(obj("text" to "语音记录，约 $seconds 秒（${contentType.substringBefore(';').ifEmpty { "audio" }}）"))
    }

    // ---- v2 ----

    on("GET", "ai/v2/status") { ok(obj("enabled" to server.aiV2Enabled)) }

    on("GET", "ai/v2/suggestions") {
        val exclude = str("exclude")?.split(',')?.toSet().orEmpty()
        val count = (str("count")?.toIntOrNull() ?: 6).coerceIn(1, 12)
        ok(jsonArray(suggestions().filter { it.s("id") !in exclude && it.s("text") !in exclude }.take(count)))
    }

    on("GET", "ai/v2/suggestions/all") {
        ok(jsonArray(suggestions().groupBy { it.s("category") }.map { (name, items) -> obj("name" to name, "items" to jsonArray(items)) }))
    }

    on("POST", "ai/v2/chat") {
        if (!server.aiV2Enabled) return@on fail(403, "AI 助手暂未开放", "AI_V2_DISABLED")
        val message = str("message").orEmpty()
        val projectId = str("projectId")?.takeIf { it.isNotBlank() }
        val session = sessionFor("aiV2Sessions", str("sessionId"), projectId, message)
        val sessionId = session.s("id")
        val events = mutableListOf(obj("type" to "start", "sessionId" to sessionId, "engine" to "stand-in"))
        if (!store.useQuota(userId, "chat")) {
            val quota = obj("message" to "本月免费 AI 次数已用完", "kind" to "chat", "used" to store.quotaUsed(userId, "chat"), "limit" to store.quotaLimit(userId, "chat"))
            events += obj("type" to "quota_exceeded").merge(quota)
            events += obj("type" to "done", "sessionId" to sessionId, "reply" to "", "documents" to JsonArray(), "stopped" to false, "refused" to false,
                "toolsUsed" to JsonArray(), "quotaExceeded" to quota)
            return@on sse(events, framed = true, done = true)
        }
        val reply = answer(message, projectId, json.getAsJsonArray("images")?.size() ?: 0)
        events += reply.chunked(8).map { obj("type" to "token", "text" to it) }
        val documents = JsonArray()
        val wantsDocument = listOf("生成", "起草", "方案", "交底", "报告").any { it in message }
        if (wantsDocument && projectId == null) {
            events += obj("type" to "need_project", "reason" to "生成文档需要先选择项目", "docType" to "document")
        } else if (wantsDocument) {
            events += obj("type" to "tool", "name" to "document", "label" to "生成文档", "status" to "done")
            val id = store.id("d")
            val title = message.trim().take(30)
            val document = obj(
                "fileId" to id, "userId" to userId, "fileName" to "$title.docx", "fileUrl" to "${server.baseUrl}/ai/v2/documents/$id/download?format=docx",
                "fileExt" to "docx", "docType" to "document", "title" to title, "templateName" to null, "formats" to listOf("docx", "pdf"),
                "previewPath" to "/api/ai/v2/documents/$id/preview",
                "downloadPaths" to obj("docx" to "/api/ai/v2/documents/$id/download?format=docx", "pdf" to "/api/ai/v2/documents/$id/download?format=pdf"),
                "createdAt" to shownTime(), "lines" to listOf(title, "项目：${projectId?.let { project(it) }?.s("name")}", "要求：$message", reply)
            )
            store.table("aiDocuments")[id] = document
            // A history file too (listed over all sessions, deleted and restored as the files sent).
            store.table("aiFiles")[id] = obj("id" to id, "userId" to userId, "sessionId" to null, "projectId" to projectId, "fileUrl" to document.s("fileUrl"),
                "fileName" to "$title.docx", "originalName" to "$title.docx", "fileType" to "docx", "isImage" to false, "createdAt" to now())
            documents.add(documentView(document))
            events += obj("type" to "document", "document" to documentView(document))
        }
        session.addMessage("user", message)
        session.addMessage("assistant", reply, "documents" to documents)
        events += obj("type" to "done", "sessionId" to sessionId, "reply" to reply, "documents" to documents, "stopped" to false, "refused" to false,
            "toolsUsed" to if (documents.size() > 0) listOf("document") else emptyList(), "needProject" to if (wantsDocument && projectId == null) obj("reason" to "生成文档需要先选择项目") else null)
        sse(events, framed = true, done = true)
    }

    on("POST", "ai/v2/stop") {
        val session = store.table("aiV2Sessions")[str("sessionId")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        ok(obj("sessionId" to session.s("id"), "stopped" to true))
    }

    on("GET", "ai/v2/sessions") {
        ok(jsonArray(store.table("aiV2Sessions").values.filter { it.s("userId") == userId }.sortedByDescending { it.s("updatedAt") }.map { summary(it) }))
    }

    on("GET|DELETE", "ai/v2/sessions/{id}") {
        val session = store.table("aiV2Sessions")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        if (method == "DELETE") { store.table("aiV2Sessions").remove(param("id")); return@on ok(obj("id" to param("id"))) }
        ok(summary(session).apply { add("messages", session.getAsJsonArray("messages")) })
    }

    on("PATCH|PUT|POST", "ai/v2/sessions/{id}/title") {
        val session = store.table("aiV2Sessions")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        val title = str("title")?.trim().orEmpty()
        if (title.isEmpty()) return@on fail(400, "标题不能为空", "TITLE_REQUIRED")
        session.addProperty("title", title)
        ok(summary(session))
    }

    on("GET", "ai/v2/documents/{id}") { documentOf(param("id"))?.let { ok(documentView(it)) } ?: fail(404, "文档不存在", "DOCUMENT_NOT_FOUND") }

    on("GET", "ai/v2/documents/{id}/preview") {
        val document = documentOf(param("id")) ?: return@on fail(404, "文档不存在", "DOCUMENT_NOT_FOUND")
        bytesReply(Documents.PDF, Documents.pdf(document.s("title").orEmpty(), listOf(document.getAsJsonArray("lines").map { it.asString })))
    }

    on("GET", "ai/v2/documents/{id}/download") {
        val document = documentOf(param("id")) ?: return@on fail(404, "文档不存在", "DOCUMENT_NOT_FOUND")
        val title = document.s("title").orEmpty()
        val lines = document.getAsJsonArray("lines").map { it.asString }
        if (str("format") == "pdf") bytesReply(Documents.PDF, Documents.pdf(title, listOf(lines)), "$title.pdf")
        else bytesReply(Documents.DOCX, Documents.docx(title, lines), "$title.docx")
    }

    on("POST", "ai/v2/documents/{id}/reviewed-export") {
        val document = documentOf(param("id")) ?: return@on fail(404, "文档不存在", "DOCUMENT_NOT_FOUND")
        if (bool("confirmed") != true) return@on fail(400, "请先确认已审阅文档内容", "NOT_CONFIRMED")
        if (!paid) return@on memberRequired("导出文档是高级会员功能")
        val format = str("format")?.takeIf { it == "pdf" } ?: "docx"
        ok(obj("fileId" to document.s("fileId"), "format" to format, "fileName" to "${document.s("title")}.$format",
            "fileUrl" to "${server.baseUrl}/ai/v2/documents/${document.s("fileId")}/download?format=$format"))
    }

    // ---- v2 user templates ----

    on("GET", "ai/v2/user-templates") {
        val scope = str("scope")
        val projectId = str("projectId")
        val logType = str("logType")
        val items = store.table("userTemplates").values.filter { template ->
            (template.s("createdById") == userId || template.s("projectId")?.let { store.isMember(userId, it) } == true) &&
                (scope == null || template.s("scope") == scope) && (projectId == null || template.s("projectId") == projectId) &&
                (logType == null || template.s("logType") == logType)
        }
        val canManage = projectId == null || canManage(projectId)
        ok(obj("items" to jsonArray(items.map { userTemplateView(it, userId) }), "permissions" to obj("canUse" to true, "canManage" to canManage)))
    }

    on("GET|DELETE", "ai/v2/user-templates/{id}") {
        val template = store.table("userTemplates")[param("id")] ?: return@on fail(404, "模板不存在", "TEMPLATE_NOT_FOUND")
        if (method == "GET") return@on ok(userTemplateView(template, userId))
        if (template.s("createdById") != userId) return@on fail(403, "无权删除该模板", "FORBIDDEN")
        store.table("userTemplates").remove(param("id"))
        ok(obj("id" to param("id")))
    }

    on("POST", "ai/v2/user-templates") {
        val name = str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@on fail(400, "请输入模板名称", "NAME_REQUIRED")
        val scope = str("scope") ?: "PERSONAL"
        val projectId = str("projectId")?.takeIf { scope == "PROJECT" }
        if (projectId != null && !canManage(projectId)) return@on fail(403, "无权管理项目模板", "FORBIDDEN")
        val id = store.id("ut")
        val template = obj("id" to id).merge(json, "id").apply {
            addProperty("name", name)
            addProperty("scope", scope)
            addProperty("projectId", projectId)
            addProperty("projectName", store.table("projects")[projectId]?.s("name"))
            addProperty("createdById", userId)
            add("createdBy", obj("id" to userId, "name" to store.displayName(userId)))
            addProperty("useCount", 0)
            addProperty("createdAt", now())
            addProperty("updatedAt", now())
        }
        store.table("userTemplates")[id] = template
        ok(userTemplateView(template, userId))
    }

    // Similarity is the share of field keys two templates have in common.
    on("POST", "ai/v2/user-templates/check-duplicate") {
        val keys = fieldKeys(json)
        val best = store.table("userTemplates").values.filter { it.s("createdById") == userId }
            .map { it to similarity(keys, fieldKeys(it)) }.maxByOrNull { it.second }
        val similarity = best?.second ?: 0.0
        ok(obj("isDuplicate" to (similarity >= 0.9), "similarity" to similarity, "matchedTemplate" to best?.takeIf { similarity >= 0.9 }?.first?.let { userTemplateView(it, userId) }))
    }

    on("POST", "ai/v2/user-templates/extract") {
        val file = saveUpload("image") ?: return@on fail(400, "请选择图片", "FILE_REQUIRED")
        val logType = str("logType") ?: "construction"
        val keys = systemFields[logType] ?: systemFields.getValue("construction")
        val title = file.name.substringBeforeLast('.')
        ok(obj(
            "sourceUrl" to fileUrl(file), "detectedLogType" to logType,
            "structure" to obj(
                "page" to obj("orientation" to "portrait", "title" to title), "version" to 1, "lines" to JsonArray(), "table" to null, "photoArea" to obj("position" to "append"),
                "fields" to keys.map { obj("key" to it, "label" to logFieldLabels[it], "value" to "") }
            ),
            "warnings" to listOf("根据日志类型生成字段，请核对")
        ))
    }
}

private fun Call.historyFile(path: String?): JsonObject? = path?.let { target ->
    store.table("aiFiles").values.firstOrNull { it.s("userId") == userId && (it.s("id") == target || it.s("fileUrl") == target || "/files/${it.s("id")}/" in target) }
}

private fun fieldKeys(template: JsonObject): Set<String> =
    (template.getAsJsonObject("structure")?.getAsJsonArray("fields") ?: template.getAsJsonArray("fields") ?: JsonArray())
        .mapNotNull { (it as? JsonObject)?.let { field -> field.s("key") ?: field.s("label") } }.toSet()

private fun similarity(a: Set<String>, b: Set<String>): Double =
    if (a.isEmpty() && b.isEmpty()) 0.0 else (a intersect b).size.toDouble() / (a union b).size
