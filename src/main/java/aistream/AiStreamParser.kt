package aistream

import ai.template.AiTemplateParser
import json.getString

/** One line of the legacy AI chat stream (`data: {type:token|progress|done|error…}`, then `data: [DONE]`). */
sealed class AiStreamChunk

data class AiStreamToken(val sessionId: String, val content: String) : AiStreamChunk()

data class AiStreamProgress(val sessionId: String, val content: String) : AiStreamChunk()

data class AiStreamDone(
    val sessionId: String,
    val fileId: String,
    val fileName: String,
    val message: String,
    val reply: String,
) : AiStreamChunk()

data class AiStreamError(val content: String) : AiStreamChunk()

/** A line that carries nothing to show: blank lines, other SSE fields, `[DONE]` and unknown types. */
object AiStreamOther : AiStreamChunk()

object AiStreamParser {
    /** Null means the payload is not a JSON event; the caller shows it as plain text. */
    fun parse(line: String): AiStreamChunk? {
        val text = line.trim()
        if (text.isEmpty() || text.startsWith(":") || text.startsWith("event:") || text.startsWith("id:")) return AiStreamOther
        val payload = text.removePrefix("data:").trim()
        if (payload.isEmpty() || payload == "[DONE]") return AiStreamOther
        val obj = AiTemplateParser.parseJson(payload) ?: return null
        val sessionId = obj.getString("sessionId").orEmpty()
        return when (obj.getString("type")) {
            "token" -> AiStreamToken(sessionId, obj.getString("content") ?: obj.getString("text").orEmpty())
            "progress" -> AiStreamProgress(sessionId, obj.getString("message") ?: obj.getString("content").orEmpty())
            "done" -> AiStreamDone(
                sessionId,
                obj.getString("fileId").orEmpty(),
                obj.getString("fileName").orEmpty(),
                obj.getString("message").orEmpty(),
                obj.getString("reply").orEmpty(),
            )
            "error" -> AiStreamError(obj.getString("message") ?: obj.getString("error") ?: "AI 服务暂时不可用，请稍后重试")
            else -> AiStreamOther
        }
    }
}
