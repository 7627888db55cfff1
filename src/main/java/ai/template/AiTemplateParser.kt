/*
 * Turns AI v2 server JSON into model objects: file info, the enable switch, error bodies, record
 * drafts and suggestion segments. Raw strings go through parseJson, while the element parsers take
 * already parsed elements. Each list variant sends every array item through its single-item parser
 * and drops the items that come back null. Fields are read through WatermarkLoader helpers. A
 * missing required key (fileId, id or text) drops the item, and most other fields get defaults or
 * stay null.
 */
package ai.template

import app.watermark.WatermarkLoader
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import json.primitiveValue
import json.stringValueOrNull
import kotlinx.serialization.json.Json

/**
 * AI v2 接口响应解析：文件信息、开关查询、HTTP 错误包、草稿记录与 segment。
 *
 * 解析失败时返回 null 或空列表，不抛异常。
 */
object AiTemplateParser {
    /**
     * Lenient mode accepts input that strict JSON rejects, such as unquoted keys; this instance is
     * used only through parseJson.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    /** 解析单个文件信息对象。 */
    fun parseFileInfo(o: JsonElement?): AiV2Document? {
        val obj = WatermarkLoader.asJsonObject(o) ?: return null
        // fileId is the only required field, and a null here drops the entry, which parseFileList
        // relies on to skip bad items.
        val fileId = WatermarkLoader.getStringValue(obj, "fileId") ?: return null
        return AiV2Document(
            fileId = fileId,
            fileName = WatermarkLoader.getStringValue(obj, "fileName"),
            fileUrl = WatermarkLoader.getStringValue(obj, "fileUrl"),
            fileExt = WatermarkLoader.getStringValue(obj, "fileExt"),
            docType = WatermarkLoader.getStringValue(obj, "docType"),
            title = WatermarkLoader.getStringValue(obj, "title"),
            templateName = WatermarkLoader.getStringValue(obj, "templateName"),
            formats = WatermarkLoader.toStringList(WatermarkLoader.getListValue(obj, "formats")),
            previewPath = WatermarkLoader.getStringValue(obj, "previewPath"),
            downloadPaths = parseStringMap(WatermarkLoader.asJsonObject(obj["downloadPaths"])),
            createdAt = WatermarkLoader.getStringValue(obj, "createdAt")
        )
    }

    /** 把对象中的基本类型值转成字符串表；null 与非基本类型的值被跳过。 */
    private fun parseStringMap(obj: JsonObject?): Map<String, String> {
        if (obj == null) return emptyMap()
        val result = LinkedHashMap<String, String>()
        for ((key, value) in obj) {
            // Strings keep their content, and other primitives use primitiveValue's text when that
            // is non-null, else the raw content; JSON null, objects and arrays are left out, so
            // {"pdf":"a","n":null,"x":{}} yields only pdf, with server key order kept by the
            // LinkedHashMap.
            val text = if (value !is JsonNull) {
                val primitive = value as? JsonPrimitive
                when {
                    primitive == null -> null
                    primitive.isString -> primitive.content
                    primitive.primitiveValue() != null -> primitive.primitiveValue().toString()
                    else -> primitive.content
                }
            } else {
                null
            }
            if (text != null) {
                result[key] = text
            }
        }
        return result
    }

    fun parseFileList(o: JsonElement?): List<AiV2Document> {
        // Non-array input gives an empty list, and items rejected by parseFileInfo are dropped
        // rather than replaced.
        val arr = o as? JsonArray ?: return emptyList()
        return arr.mapNotNull { parseFileInfo(it) }
    }

    /** 解析开关查询接口响应：`{success:true, data:{enabled:bool}}`。 */
    fun isEnabledResponse(s: String?): Boolean {
        if (s.isNullOrBlank()) return false
        val obj = parseJson(s) ?: return false
        // The checks run in order: success must be true, data an object, and enabled a primitive
        // whose primitiveValue is true; any other shape counts as disabled.
        if (!WatermarkLoader.getBooleanOrDefault(obj, "success", false)) return false
        val data = WatermarkLoader.asJsonObject(obj["data"]) ?: return false
        val enabled = data["enabled"] as? JsonPrimitive ?: return false
        return enabled.primitiveValue() == true
    }

    /** 解析服务端 JSON 错误包。 */
    fun parseHttpError(httpStatus: Int, body: String?): HttpError {
        // A null body, or one that is not a JSON object, leaves obj null, so message comes from
        // defaultErrorText, both flags are false and options is empty.
        val obj = body?.let { parseJson(it) }
        val code = obj?.let { WatermarkLoader.getStringValue(it, "code") }
        val serverMessage = obj?.let {
            // error wins over message when both are present; hasServerText records whether either
            // was found.
            WatermarkLoader.getStringValue(it, "error") ?: WatermarkLoader.getStringValue(it, "message")
        }
        val rawMessage = serverMessage ?: defaultErrorText(code, httpStatus)
        return HttpError(
            httpStatus = httpStatus,
            code = code,
            message = rawMessage,
            needUpgrade = obj?.let { WatermarkLoader.getBooleanOrDefault(it, "needUpgrade", false) } == true,
            needPhoneBind = obj?.let { WatermarkLoader.getBooleanOrDefault(it, "needPhoneBind", false) } == true,
            hasServerText = serverMessage != null,
            options = obj?.let { WatermarkLoader.getListValue(it, "options") }
                ?.mapNotNull { o ->
                    val item = WatermarkLoader.asJsonObject(o)
                    // Options that are not objects or lack a mode are skipped, and a missing label
                    // falls back to defaultConflictLabel, so {"mode":"replace"} still gets a
                    // label.
                    val mode = item?.let { WatermarkLoader.getStringValue(it, "mode") }
                    if (item == null || mode == null) {
                        null
                    } else {
                        AiV2ConflictOption(
                            mode = mode,
                            label = WatermarkLoader.getStringValue(item, "label") ?: defaultConflictLabel(mode)
                        )
                    }
                }
                ?: emptyList(),
            field = obj?.let { WatermarkLoader.getStringValue(it, "field") }
        )
    }

    /**
     * Branches are checked top to bottom, so code beats status: AI_V2_DISABLED with status 409
     * gives the disabled text, while 409 with any other code gives the busy text; 502 hits the
     * >=500 branch and 418 reaches the else text.
     */
    private fun defaultErrorText(code: String?, status: Int): String = when {
        code == "AI_V2_DISABLED" -> "新版 AI 助手尚未对你的账号开放"
        code == "AI_BUSY" || status == 409 -> "已有生成任务进行中，请等待完成或先停止"
        status == 401 -> "登录已失效，请重新登录"
        status == 403 -> "暂无权限"
        status == 404 -> "内容不存在或已删除"
        status == 429 -> "请求过于频繁，请稍后再试"
        status == 400 -> "请求内容有误，请修改后重试"
        status >= 500 -> "服务器繁忙，请稍后重试"
        else -> "请求失败，请稍后重试"
    }

    /**
     * Unknown modes are shown as the mode string itself, so "merge" is labelled "merge".
     */
    private fun defaultConflictLabel(mode: String): String = when (mode) {
        "append" -> "追加到原内容后"
        "replace" -> "替换这几段"
        "cancel" -> "不保存"
        else -> mode
    }

    fun parseJson(raw: String): JsonObject? {
        // Syntax errors are caught and become null, and valid JSON that is not an object, such as
        // an array, also gives null.
        val parsed = kotlin.runCatching { json.parseToJsonElement(raw) }.getOrNull()
        return parsed as? JsonObject
    }

    /** 解析单条 AI 草稿记录。 */
    fun parseTemplateItem(o: JsonElement?): AiV2RecordDraft? {
        val obj = WatermarkLoader.asJsonObject(o) ?: return null
        // Without an id the draft is dropped, which parseTemplateItems relies on.
        val id = WatermarkLoader.getStringValue(obj, "id") ?: return null
        val rawFields = WatermarkLoader.getListValue(obj, "fields")
            ?.mapNotNull { element ->
                val fieldObj = WatermarkLoader.asJsonObject(element)
                val key = fieldObj?.let { WatermarkLoader.getStringValue(it, "key") }
                // Fields without an object shape or a key are dropped; the label falls back to the
                // key and the value to an empty string, so {"key":"k"} becomes label "k" with
                // value "".
                if (fieldObj == null || key == null) {
                    null
                } else {
                    val label = WatermarkLoader.getStringValue(fieldObj, "label") ?: key
                    AiV2DraftField(
                        key = key,
                        label = label,
                        value = WatermarkLoader.getStringValue(fieldObj, "value") ?: "",
                        maxLength = WatermarkLoader.getIntField(fieldObj, "maxLength"),
                        multiline = WatermarkLoader.getBooleanOrDefault(fieldObj, "multiline", false),
                        generated = WatermarkLoader.getBooleanOrDefault(fieldObj, "generated", false)
                    )
                }
            }
            ?: emptyList()
        // result is built only when the key holds a JSON object; anything else leaves it null.
        val resultObj = WatermarkLoader.asJsonObject(obj["result"])
        // The title falls back to kindLabel and then to a fixed default, and status defaults to
        // "pending".
        return AiV2RecordDraft(
            id = id,
            kind = WatermarkLoader.getStringValue(obj, "kind"),
            kindLabel = WatermarkLoader.getStringValue(obj, "kindLabel"),
            title = WatermarkLoader.getStringValue(obj, "title") ?: WatermarkLoader.getStringValue(obj, "kindLabel") ?: "草稿",
            projectId = WatermarkLoader.getStringValue(obj, "projectId"),
            projectName = WatermarkLoader.getStringValue(obj, "projectName"),
            date = WatermarkLoader.getStringValue(obj, "date"),
            fields = rawFields,
            warnings = WatermarkLoader.toStringList(WatermarkLoader.getListValue(obj, "warnings")),
            status = WatermarkLoader.getStringValue(obj, "status") ?: "pending",
            result = resultObj?.let {
                // Arguments are positional, so their order must match DraftResult's parameter
                // order.
                DraftResult(
                    WatermarkLoader.getStringValue(it, "type"),
                    WatermarkLoader.getStringValue(it, "logId"),
                    WatermarkLoader.getStringValue(it, "logType"),
                    WatermarkLoader.getStringValue(it, "date"),
                    WatermarkLoader.getStringValue(it, "mode"),
                    WatermarkLoader.getStringValue(it, "fileId"),
                    WatermarkLoader.getStringValue(it, "title"),
                    WatermarkLoader.getStringValue(it, "fileName")
                )
            }
        )
    }

    fun parseTemplateItems(o: JsonElement?): List<AiV2RecordDraft> {
        // Same contract as parseFileList: non-arrays give an empty list and rejected items are
        // dropped.
        val arr = o as? JsonArray ?: return emptyList()
        return arr.mapNotNull { parseTemplateItem(it) }
    }

    /** 解析 segment 对象；对象中没有 category 字段时使用 [defaultCategory]。 */
    fun parseSegment(o: JsonElement?, defaultCategory: String?): AiV2Suggestion? {
        val obj = WatermarkLoader.asJsonObject(o) ?: return null
        // text is trimmed before the check, so whitespace-only or missing text drops the segment.
        val text = WatermarkLoader.getStringValue(obj, "text")?.trim()
        if (text.isNullOrEmpty()) return null
        val id = when {
            // An id of JSON null counts as absent; a primitive id uses stringValueOrNull and then
            // its JSON text, and a non-primitive id such as an object ends as an empty string.
            obj.containsKey("id") && obj["id"] !is JsonNull -> {
                val primitive = obj["id"] as? JsonPrimitive
                primitive?.stringValueOrNull() ?: primitive?.toString() ?: ""
            }
            else -> "s-${text.hashCode()}"
        }
        val category = when {
            // A present, non-null category is trimmed, and a blank one becomes null rather than
            // defaultCategory; defaultCategory applies only when the key is missing or JSON null.
            obj.containsKey("category") && obj["category"] !is JsonNull ->
                WatermarkLoader.getStringValue(obj, "category")?.trim()?.takeUnless { it.isEmpty() }
            else -> defaultCategory
        }
        return AiV2Suggestion(
            id = id,
            text = text,
            category = category
        )
    }
}
