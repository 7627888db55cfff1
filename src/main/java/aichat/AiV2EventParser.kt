package aichat

import ai.template.AiEvent
import ai.template.AiTemplateParser
import ai.template.Done
import ai.template.ErrorEvent
import ai.template.NeedProject
import ai.template.QuotaExceeded
import ai.template.Start
import ai.template.Token
import json.getString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** One line of the AI v2 chat stream (`data: {type:start|token|tool|document|need_project|quota_exceeded|done|error…}`, then `data: [DONE]`). */
object AiV2EventParser {
    /** Null for lines that carry no event: blank lines, other SSE fields, `[DONE]`, tool and document steps, unknown types. */
    fun parse(line: String): AiEvent? {
        val payload = line.trim().takeIf { it.startsWith("data:") }?.removePrefix("data:")?.trim() ?: return null
        if (payload.isEmpty() || payload == "[DONE]") return null
        val obj = AiTemplateParser.parseJson(payload) ?: return null
        return when (obj.getString("type")) {
            "start" -> Start(obj.getString("sessionId").orEmpty(), obj.getString("engine"))
            "token" -> Token(obj.getString("text") ?: obj.getString("content").orEmpty())
            "need_project" -> NeedProject(obj.getString("reason"), obj.getString("docType"))
            "quota_exceeded" -> QuotaExceeded(obj.getString("message"), obj.getString("kind"), obj.int("used"), obj.int("limit"))
            "done" -> Done(
                obj.getString("sessionId"), obj.getString("reply"), emptyList(), obj.bool("stopped"), obj.bool("refused"),
                emptyList(), null, obj.bool("needProject"), obj.getString("needProjectReason"), obj["quotaExceeded"] is JsonObject,
            )
            "error" -> ErrorEvent(obj.getString("message") ?: "AI 服务暂时不可用，请稍后重试", obj.getString("sessionId"))
            else -> null
        }
    }

    private fun JsonObject.bool(key: String) = (get(key) as? kotlinx.serialization.json.JsonPrimitive)?.booleanOrNull == true

    private fun JsonObject.int(key: String) = (get(key) as? kotlinx.serialization.json.JsonPrimitive)?.intOrNull
}

/** Turns the streamed lines (SseStreamer hands over whole lines) into events with [parse]. */
class AiV2EventDecoder(private val parse: (String) -> AiEvent?) {
    fun feed(chunk: String): List<AiEvent> = chunk.split('\n').mapNotNull(parse)

    fun flush(): List<AiEvent> = emptyList()
}
