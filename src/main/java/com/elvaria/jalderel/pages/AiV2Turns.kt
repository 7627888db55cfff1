package com.elvaria.jalderel.pages

import ai.template.AiTemplateParser
import ai.template.AiV2DocumentCard
import ai.template.AiV2Message
import ai.template.AiV2SessionDetail
import ai.template.AiV2SessionSummary
import ai.template.MessageStatus
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import json.getBooleanOrDefault
import json.getInt
import json.getString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * A stream that ended without a final event: when the server had started the turn ([sawStart])
 * in a known session, the assistant message waits as RECOVERING (true: the session is polled);
 * otherwise nothing can be recovered (false).
 */
internal fun noteV2Drop(
    sawStart: Boolean, sessionId: String, reply: String,
    patch: ((AiV2Message) -> AiV2Message) -> Unit,
): Boolean {
    if (!sawStart || sessionId.isBlank()) return false
    patch { it.copy(content = reply.ifEmpty { it.content }, status = MessageStatus.RECOVERING) }
    return true
}

/** Closes an assistant message still in flight: stopped when [cancelled], else failed. */
internal fun finishInFlightAssistant(m: AiV2Message, cancelled: Boolean): AiV2Message =
    if (cancelled) {
        m.copy(status = MessageStatus.STOPPED, content = m.content.ifBlank { "（已停止生成）" })
    } else {
        m.copy(status = MessageStatus.ERROR, errorText = m.errorText ?: "AI 回复中断，请稍后重试")
    }

/** The session of a `{data: {id, title, projectId, generating, messages}}` reply body, or null. */
internal fun v2SessionDetail(body: String): AiV2SessionDetail? {
    val data = AiTemplateParser.parseJson(body)?.get("data") as? JsonObject ?: return null
    val messages = (data["messages"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.map {
        AiV2Message(
            it.getString("id").orEmpty(), it.getString("role").orEmpty(), it.getString("content").orEmpty(),
            documents = AiTemplateParser.parseFileList(it["documents"]).map(::AiV2DocumentCard),
        )
    }
    return AiV2SessionDetail(
        data.getString("id") ?: return null, data.getString("title").orEmpty(), data.getString("projectId"),
        messages, data.getBooleanOrDefault("generating", false),
    )
}

/**
 * Opens the document [fileId]: a file the v2 document service knows opens in mode v2, any other
 * in mode v1. Returns the error to show, or null.
 */
internal suspend fun openAiDocProbed(nav: ZhujNav, fileId: String, fileName: String): String? {
    val (response, _) = zhujCall { ZhujJalderelServices.aiV2().getDocument(fileId) }
    val v2 = response?.statusCode in 200..299
    nav.open("zhuj_ai_doc", "fileId" to fileId, "title" to fileName, "mode" to if (v2) "v2" else "v1")
    return null
}

/** The sessions of a `{data: [{id, title, projectId, messageCount, …}]}` reply body. */
internal fun v2Sessions(body: String): List<AiV2SessionSummary> =
    (AiTemplateParser.parseJson(body)?.get("data") as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.map {
        AiV2SessionSummary(
            it.getString("id").orEmpty(), it.getString("title").orEmpty(), it.getString("projectId"), it.getInt("messageCount") ?: 0,
            it.getString("updatedAt"), it.getString("createdAt"), it.getBooleanOrDefault("generating", false),
        )
    }
