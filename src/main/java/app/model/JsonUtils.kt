package app.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object JsonUtils {
    /** The string or number at [key] of the JSON object text [json]; "" when absent or unreadable. */
    fun getJsonString(json: String?, key: String): String {
        if (json.isNullOrBlank()) return ""
        val value = runCatching { (Json.parseToJsonElement(json) as? JsonObject)?.get(key) }.getOrNull()
        return (value as? JsonPrimitive)?.takeIf { it.isString || it.content != "null" }?.content ?: ""
    }
}
