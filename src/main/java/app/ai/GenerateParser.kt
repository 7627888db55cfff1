/*
 * Turns the generate endpoint's HTTP status and raw body into a GenerateParsed with one of three
 * outcomes. The body is parsed leniently and its backend code is read first. A 404 without a code
 * means the endpoint is unsupported. A success flag of true yields a draft, and anything else
 * yields a rejection built from top-level fields. getStringField is the shared reader, and callers
 * turn its empty results into null where blank.
 */
package app.ai

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

/** 生成端点响应解析：
 * (a) 404 且无后端 code=端点未上线, (b) success=true+data=生成草稿, (c) 其余=业务拒绝（message/error/needUpgrade/trashLogId）。 */
object GenerateParser {
    /**
     * Unknown keys are ignored and lenient parsing is on, so extra response fields never cause the
     * whole body to be discarded.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun parseGenerateResponse(draftKeys: List<String>, rawBody: String, statusCode: Int): GenerateParsed {
        // 空白或不是 JSON 对象的 body 视作无 body
        val root = if (rawBody.isBlank()) {
            null
        } else {
            // A body that fails to parse or is not an object gives a null root, so every field
            // reads as empty and the result falls into the 404 or rejection branch.
            runCatching { json.parseToJsonElement(rawBody).jsonObject }.getOrNull()
        }
        // A blank code such as "  " becomes null, so a 404 whose code is blank still counts as
        // unsupported.
        val code = getStringField(root, "code").takeIf { it.isNotBlank() }
        // (a) 404 且无后端 code=端点未上线
        if (statusCode == 404 && code == null) {
            return GenerateParsed(unsupported404 = true, success = false, dataMissing = false)
        }
        if ((root?.get("success") as? JsonPrimitive)?.booleanOrNull == true) {
            val data = root["data"] as? JsonObject
                ?: return GenerateParsed(unsupported404 = false, success = true, dataMissing = true)
            val draft = data["draft"] as? JsonObject
            // Every draft key gets an entry even when draft is absent; for example " A " maps to
            // "A", while a null, empty or object value maps to null.
            val fields = draftKeys.associateWith { key ->
                val v = draft?.get(key)?.takeIf { it !is JsonNull }?.let { getStringField(draft, key) }
                v?.trim()?.takeIf { it.isNotEmpty() }
            }
            return GenerateParsed(
                unsupported404 = false, success = true, code = code,
                draftTranscript = getStringField(data, "transcript"),
                draftSource = getStringField(data, "source"),
                draftLogType = getStringField(data, "logType"),
                draftLogDate = getStringField(data, "logDate"),
                fields = fields, conflict = getStringField(data, "conflict").takeIf { it.isNotBlank() },
                aiUsageCharged = (data["aiUsageCharged"] as? JsonPrimitive)?.booleanOrNull ?: false,
                aiRemaining = (data["aiRemaining"] as? JsonPrimitive)?.intOrNull,
                dataMissing = false,
                userTemplateId = getStringField(data, "userTemplateId").takeIf { it.isNotBlank() },
            )
        }
        // (c) 业务拒绝
        return GenerateParsed(
            unsupported404 = false, success = false, code = code,
            message = getStringField(root, "message").takeIf { it.isNotBlank() },
            error = getStringField(root, "error").takeIf { it.isNotBlank() },
            transcriptTop = getStringField(root, "transcript").takeIf { it.isNotBlank() },
            needUpgrade = (root?.get("needUpgrade") as? JsonPrimitive)?.booleanOrNull == true,
            trashLogId = getStringField(root, "trashLogId").takeIf { it.isNotBlank() },
            dataMissing = false,
        )
    }

    private fun getStringField(obj: JsonObject?, key: String): String {
        val v = obj?.get(key) ?: return ""
        if (v is JsonNull) return ""
        // Numbers and booleans return their text content (5 becomes "5"), and arrays or objects
        // read as empty.
        return if (v is JsonPrimitive) v.contentOrNull ?: "" else ""
    }
}
