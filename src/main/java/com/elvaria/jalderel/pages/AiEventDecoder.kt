/*
 * Decodes one line of a streamed AI response into a typed AiEvent by parsing it as JSON and
 * dispatching on its "type" field. Each known type maps to its own event class. Unknown types
 * become UnknownBlock, holding the type and the trimmed line, and so do start, document and
 * record_draft payloads that lack their required part. The decoder keeps no state and implements
 * (String) -> AiEvent?, so an instance can be called directly as a function.
 */
package com.elvaria.jalderel.pages

import ai.template.AiTemplateParser
import ai.template.AiEvent
import ai.template.Document
import ai.template.Done
import ai.template.ErrorEvent
import ai.template.NeedProject
import ai.template.Progress
import ai.template.QuotaExceeded
import ai.template.RecordDraft
import ai.template.Start
import ai.template.Token
import ai.template.Tool
import ai.template.UnknownBlock
import json.asJsonObject
import json.getBooleanOrDefault
import json.getInt
import json.getListValue
import json.getString
import json.toStringList

/**
 * Turns one streamed line into an event. Empty lines, the "[DONE]" marker,
 * non-object payloads and payloads without a type yield null.
 */
class AiEventDecoder : (String) -> AiEvent? {
    override fun invoke(line: String): AiEvent? {
        // Trimming lets padded lines and stray line endings still match the empty and "[DONE]"
        // checks, and UnknownBlock keeps this trimmed text.
        val text = line.trim()
        if (text.isEmpty() || text == "[DONE]") return null
        val obj = AiTemplateParser.parseJson(text) ?: return null
        val type = obj.getString("type") ?: return null
        // In "done", needProject and quotaExceeded are true whenever their key is present and not
        // JSON null, even if the value is false or empty. recordDrafts stays null when absent or
        // null, which keeps it distinct from an empty list.
        return when (type) {
            "progress" -> Progress(
                stage = obj.getString("stage"),
                message = obj.getString("message"),
                chars = obj.getInt("chars"),
                status = obj.getString("status"),
                index = obj.getInt("index"),
                total = obj.getInt("total"),
                done = obj.getInt("done"),
                title = obj.getString("title")
            )
            "start" -> {
                // A null, empty or whitespace-only sessionId yields UnknownBlock, so Start always
                // carries a non-blank id.
                val sid = obj.getString("sessionId")
                if (sid.isNullOrBlank()) UnknownBlock(type, text) else Start(sid, obj.getString("engine"))
            }
            "token" -> Token(obj.getString("text").orEmpty())
            "tool" -> Tool(
                name = obj.getString("name").orEmpty(),
                label = obj.getString("label") ?: when (obj.getString("name")) {
                    "write_construction_plan" -> "撰写施工方案"
                    "propose_record" -> "拟写记录草稿"
                    // An explicit label wins, and two known tool names get fixed labels. A missing
                    // name gives an empty label, and any other name is its own label, so
                    // {"name":"search"} is labelled "search".
                    null -> ""
                    else -> obj.getString("name")!!
                },
                status = obj.getString("status") ?: "start"
            )
            "document" -> {
                // A document that fails to parse becomes UnknownBlock instead of being dropped.
                val f = AiTemplateParser.parseFileInfo(obj["document"])
                if (f != null) Document(f) else UnknownBlock(type, text)
            }
            "record_draft" -> {
                val d = AiTemplateParser.parseTemplateItem(obj["draft"])
                if (d != null) RecordDraft(d) else UnknownBlock(type, text)
            }
            "need_project" -> NeedProject(obj.getString("reason"), obj.getString("docType"))
            "quota_exceeded" -> QuotaExceeded(obj.getString("message"), obj.getString("kind"), obj.getInt("used"), obj.getInt("limit"))
            "done" -> Done(
                sessionId = obj.getString("sessionId"),
                reply = obj.getString("reply"),
                documents = AiTemplateParser.parseFileList(obj["documents"]).map(::Document),
                stopped = obj.getBooleanOrDefault("stopped", false),
                refused = obj.getBooleanOrDefault("refused", false),
                toolsUsed = obj.getListValue("toolsUsed").toStringList(),
                recordDrafts = if (obj.containsKey("recordDrafts") && obj["recordDrafts"] !is kotlinx.serialization.json.JsonNull)
                    AiTemplateParser.parseTemplateItems(obj["recordDrafts"]) else null,
                needProject = obj.containsKey("needProject") && obj["needProject"] !is kotlinx.serialization.json.JsonNull,
                needProjectReason = obj["needProject"].asJsonObject()?.getString("reason"),
                quotaExceeded = obj.containsKey("quotaExceeded") && obj["quotaExceeded"] !is kotlinx.serialization.json.JsonNull
            )
            "error" -> ErrorEvent(obj.getString("message") ?: "AI 服务暂时不可用，请稍后重试", obj.getString("sessionId"))
            else -> UnknownBlock(type, text)
        }
    }
}
