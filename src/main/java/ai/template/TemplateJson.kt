/*
 * Converts AI template JSON between kotlinx.serialization trees and the AiUserTemplate and
 * AiTemplateStructure models. Parsing is lenient: malformed entries are dropped through
 * mapNotNull, and out-of-range numbers are clamped or nulled. Unknown enum strings fall back to
 * defaults. A list flows from parseTemplates to parseTemplate to parseStructure. parseStructure
 * then fans out to parseTable/parseRow/parseCell, parseLine/parsePart and parsePhotoArea.
 * serializeStructure writes the reverse shape and omits default values. It emits lines only from
 * version 3 and photoArea only from version 4, the same gates parseStructure applies. The object
 * holds no mutable state, only constant sets and the key regex.
 */
package ai.template

import app.watermark.WatermarkLoader.asJsonObject
import json.getBooleanOrDefault
import json.getIntField
import json.getListValue
import json.getStringValue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * AI 模板 JSON 的解析与序列化。
 */
object TemplateJson {

    val LOG_TYPES = setOf("CONSTRUCTION", "SUPERVISION", "SAFETY")

    /** 合法单元格对齐方式（段对齐复用同集）。 */
    val ALIGN_SET = setOf("left", "center", "right")

    /** 合法片段键：字母开头，其后最多 49 个字母、数字或下划线。 */
    val KEY_RE = Regex("^[A-Za-z][A-Za-z0-9_]{0,49}$")

    /** 解析重复检测结果；similarity 无法解析时为 0。 */
    fun parseDuplicate(element: JsonElement?): AiTemplateDuplicateCheck? {
        val obj = asJsonObject(element) ?: return null
        // similarity is read as a string and parsed, so "0.87" gives 0.87 while unparsable text
        // gives 0.0. The matched template falls back to the existingTemplate key when
        // matchedTemplate is absent.
        return AiTemplateDuplicateCheck(
            isDuplicate = obj.getBooleanOrDefault("isDuplicate", false),
            similarity = obj.getStringValue("similarity")?.toDoubleOrNull() ?: 0.0,
            matchedTemplate = parseTemplate(obj.get("matchedTemplate") ?: obj.get("existingTemplate"))
        )
    }

    /** 解析模板列表及权限。 */
    fun parseAccess(element: JsonElement?): AiTemplateListResult {
        // For the plain-array list form, obj is null, so permissions take the defaults below.
        // parseTemplates still receives the raw element.
        val obj = asJsonObject(element)
        val permissionDTO = asJsonObject(obj?.get("permissions"))
        return AiTemplateListResult(
            parseTemplates(element),
            // permissions 缺失时 canUse 默认 true，canManage 默认 false
            AiTemplatePermissions(
                permissionDTO?.getBooleanOrDefault("canUse", true) ?: true,
                permissionDTO?.getBooleanOrDefault("canManage", false) ?: false
            )
        )
    }

    /**
     * 解析模板结构。version 只接受 1~4，否则按 1；v3 起读取 lines，v4 起读取 photoArea。
     * 字段、表格、行文与照片区全为空时返回 null。
     */
    fun parseStructure(element: JsonElement?): AiTemplateStructure? {
        val obj = asJsonObject(element) ?: return null
        // Any missing or out-of-range version becomes 1, so 0 and 5 both become 1. A version 5
        // document therefore loses its lines and photoArea.
        val version = obj.getIntField("version")?.takeIf { it in 1..4 } ?: 1
        // 字段值一律丢弃，只保留 key 与 label
        val fields = obj.getListValue("fields")?.mapNotNull { el ->
            val f = asJsonObject(el) ?: return@mapNotNull null
            // Entries without a key are dropped. The label falls back to the key itself.
            val key = f.getStringValue("key") ?: return@mapNotNull null
            AiTemplateField(key, f.getStringValue("label") ?: key, "")
        }.orEmpty()
        val table = asJsonObject(obj["table"])?.let { parseTable(it) }
        val lines: List<AiTemplateLine> = if (version >= 3) {
            // Invalid lines are removed before the cap, so the first 20 valid lines are kept.
            obj.getListValue("lines")?.mapNotNull { parseLine(it) }
                ?.take(20).orEmpty()
        } else {
            emptyList()
        }
        val photoArea = if (version >= 4) asJsonObject(obj["photoArea"])?.let { parsePhotoArea(it) } else null
        // The emptiness check runs before page data is read, so a structure carrying only a page
        // title or orientation still yields null.
        if (fields.isEmpty() && table == null && lines.isEmpty() && photoArea == null) {
            return null
        }
        // orientation 优先读 page.orientation，否则读顶层 orientation
        val page = asJsonObject(obj["page"])
        val orientation = page?.getStringValue("orientation") ?: obj.getStringValue("orientation")
        return AiTemplateStructure(
            orientation = if (orientation == "landscape") "landscape" else "portrait",
            fields = fields,
            table = table,
            title = page?.getStringValue("title").orEmpty(),
            lines = lines,
            photoArea = photoArea,
            version = version
        )
    }

    /** rows 为空时返回 null；colWidths 任一项缺失或不在 1~100 时整组丢弃。 */
    private fun parseTable(obj: JsonObject): AiTemplateTable? {
        val rows = obj.getListValue("rows")?.mapNotNull { parseRow(it) }.orEmpty()
        if (rows.isEmpty()) return null
        val repeatHeader = obj.getBooleanOrDefault("repeatHeader", true)
        // Any incoming fixedBodyRowCount is ignored. The count is recomputed from the rows that
        // survived parsing and are not header rows.
        val fixedBodyRowCount = rows.count { !it.isHeader }
        // A non-primitive or non-numeric entry maps to null here, which then voids the whole list.
        val widths = obj.getListValue("colWidths")?.map {
            (it as? JsonPrimitive)?.content?.toDoubleOrNull()
        }.orEmpty()
        // For example, [30, 70] is kept, but [0, 100] or [30, "abc"] produce an empty list,
        // because 0 is outside 1..100.
        val colWidths = if (widths.any { it == null || it !in 1.0..100.0 }) emptyList() else widths.filterNotNull()
        return AiTemplateTable(repeatHeader, fixedBodyRowCount, rows, colWidths)
    }

    /** kind 缺省为 body；无有效单元格则丢弃该行；minHeight 只接受 0.5~25。 */
    private fun parseRow(el: JsonElement): AiTemplateRow? {
        val o = asJsonObject(el) ?: return null
        // kind is not validated against a set. Any value other than exactly "header" makes
        // parseCell drop the cell text.
        val kind = o.getStringValue("kind") ?: "body"
        val cells = o.getListValue("cells")?.mapNotNull { parseCell(it, kind) }.orEmpty()
        if (cells.isEmpty()) return null
        // An out-of-range value such as 30 becomes null rather than being clamped.
        val minHeight = o.getStringValue("minHeight")?.toDoubleOrNull()?.takeIf { it in 0.5..25.0 }
        return AiTemplateRow(kind, cells, minHeight)
    }

    /** 只有表头行保留 text；rowSpan/colSpan 限制在 1~20；未知 align 按 left。 */
    private fun parseCell(el: JsonElement, kind: String): AiTemplateCell? {
        val o = asJsonObject(el) ?: return null
        val key = o.getStringValue("key")
        // Body cells always get an empty text, even when the JSON supplies one.
        val text = if (kind == "header") o.getStringValue("text").orEmpty() else ""
        // Spans are clamped, not rejected: 0 becomes 1 and 35 becomes 20. A missing span becomes
        // 1.
        val rowSpan = (o.getIntField("rowSpan") ?: 1).coerceIn(1, 20)
        val colSpan = (o.getIntField("colSpan") ?: 1).coerceIn(1, 20)
        val align = o.getStringValue("align")?.takeIf { it in ALIGN_SET } ?: "left"
        // fixedText is kept for every row kind, unlike text.
        val fixedText = o.getStringValue("fixedText").orEmpty()
        return AiTemplateCell(key, text, rowSpan, colSpan, align, fixedText)
    }

    /** runs 为空则丢弃该行；最多 30 个片段；未知 position 按 before-table。 */
    private fun parseLine(el: JsonElement): AiTemplateLine? {
        val o = asJsonObject(el) ?: return null
        // A line whose runs are all invalid counts as having no runs and is dropped.
        val runs = o.getListValue("runs")?.mapNotNull { parsePart(it) }
            ?.takeIf { it.isNotEmpty() } ?: return null
        val align = o.getStringValue("align")?.takeIf { it in ALIGN_SET } ?: "left"
        val position = o.getStringValue("position")
            ?.takeIf { it == "before-table" || it == "after-table" }
            ?: "before-table"
        // Truncation happens after invalid parts are removed, so up to 30 valid parts remain.
        return AiTemplateLine(runs.take(30), align, position)
    }

    /** fixedText 与 key 只能有一个：固定文字 1~500 字，或合法键名。 */
    private fun parsePart(el: JsonElement): AiTemplatePart? {
        val o = asJsonObject(el) ?: return null
        val fixed = o.getStringValue("fixedText")
        val key = o.getStringValue("key")
        return when {
            // A part with both fixedText and key, an empty fixedText, or 501 or more characters
            // yields null.
            fixed != null && key == null && fixed.isNotEmpty() && fixed.length <= 500 -> FixedPart(fixed)
            // For example, "a1_b" passes, but "1abc" and a 51-character key fail.
            key != null && fixed == null && KEY_RE.matches(key) -> SlotPart(key)
            else -> null
        }
    }

    /** position 不合法则整体丢弃；其余项越界时置 null。 */
    private fun parsePhotoArea(obj: JsonObject): AiTemplatePhotoArea? {
        // Only position is mandatory. Without a valid one, parseStructure sees photoArea as null.
        val position = obj.getStringValue("position")?.takeIf { it in AiTemplatePhotoArea.VALID_POSITIONS } ?: return null
        val columns = obj.getIntField("columns")?.takeIf { it in 1..4 }
        val maxCount = obj.getIntField("maxCount")?.takeIf { it in 1..12 }
        // booleanOrNull yields a Boolean only for true or false literals. Any other primitive or a
        // non-primitive gives null.
        val keepEmptyPlaceholder = (obj["keepEmptyPlaceholder"] as? JsonPrimitive)?.booleanOrNull
        val placeholderHeight = (obj["placeholderHeight"] as? JsonPrimitive)?.content?.toDoubleOrNull()?.takeIf { it in 0.5..25.0 }
        return AiTemplatePhotoArea(position, columns, maxCount, keepEmptyPlaceholder, placeholderHeight)
    }

    /**
     * 序列化模板结构：默认值（left 对齐、before-table、跨度 1、空白文字）不输出；
     * lines 只在 v3 起、photoArea 只在 v4 起输出。
     */
    fun serializeStructure(structure: AiTemplateStructure): JsonObject = buildJsonObject {
        // version is written as stored and is not re-validated against 1..4.
        put("version", structure.version)
        putJsonObject("page") {
            // Orientation is always nested under page, which parseStructure reads before the
            // top-level fallback.
            put("orientation", structure.orientation)
            if (structure.title.isNotBlank()) put("title", structure.title)
        }
        if (structure.fields.isNotEmpty()) {
            putJsonArray("fields") {
                for (f in structure.fields) add(buildJsonObject {
                    put("key", f.key); put("label", f.label)
                    // Field values are always written empty, matching parseStructure, which
                    // discards them.
                    put("value", "")
                })
            }
        }
        // A structure below version 3 silently drops its lines on output.
        if (structure.version >= 3 && structure.lines.isNotEmpty()) {
            putJsonArray("lines") {
                for (l in structure.lines) {
                    add(buildJsonObject {
                        if (l.align != "left") put("align", l.align)
                        if (l.position == "after-table") put("position", l.position)
                        putJsonArray("runs") {
                            for (p in l.runs) add(buildJsonObject {
                                when (p) {
                                    is FixedPart -> put("fixedText", p.text)
                                    is SlotPart -> put("key", p.key)
                                }
                            })
                        }
                    })
                }
            }
        }
        structure.table?.let { t ->
            putJsonObject("table") {
                put("repeatHeader", t.repeatHeader)
                // The stored fixedBodyRowCount field is not used; the count is recomputed from the
                // non-header rows.
                put("fixedBodyRowCount", t.rows.count { !it.isHeader })
                // An empty width list is omitted, which parses back to an empty list anyway.
                if (t.colWidths.isNotEmpty()) putJsonArray("colWidths") { t.colWidths.forEach { add(JsonPrimitive(it)) } }
                putJsonArray("rows") {
                    for (r in t.rows) {
                        add(buildJsonObject {
                            put("kind", r.kind)
                            r.minHeight?.let { put("minHeight", it) }
                            putJsonArray("cells") {
                                for (c in r.cells) add(buildJsonObject {
                                    // 体行输出 key，表头行输出 text
                                    if (!r.isHeader && c.key != null && c.key.isNotBlank()) put("key", c.key)
                                    // Body rows always carry "text":"", mirroring parseCell
                                    // dropping their text.
                                    put("text", if (r.isHeader) c.text else "")
                                    if (c.fixedText.isNotBlank()) put("fixedText", c.fixedText)
                                    // Spans of 1 and left alignment are omitted because parseCell
                                    // restores them as defaults.
                                    if (c.rowSpan != 1) put("rowSpan", c.rowSpan)
                                    if (c.colSpan != 1) put("colSpan", c.colSpan)
                                    if (c.align != "left") put("align", c.align)
                                })
                            }
                        })
                    }
                }
            }
        }
        // photoArea is written only from version 4, so it is lost for lower versions even when
        // set.
        if (structure.version >= 4) {
            structure.photoArea?.let { f ->
                putJsonObject("photoArea") {
                    put("position", f.position)
                    f.columns?.let { put("columns", it) }
                    f.maxCount?.let { put("maxCount", it) }
                    f.keepEmptyPlaceholder?.let { put("keepEmptyPlaceholder", it) }
                    f.placeholderHeight?.let { put("placeholderHeight", it) }
                }
            }
        }
    }

    /** 解析单个模板；缺 id 时返回 null。 */
    fun parseTemplate(element: JsonElement?): AiUserTemplate? {
        val obj = asJsonObject(element) ?: return null
        return AiUserTemplate(
            id = obj.getStringValue("id") ?: return null,
            name = obj.getStringValue("name").orEmpty(),
            sourceUrl = obj.getStringValue("sourceUrl").orEmpty(),
            structure = parseStructure(obj["structure"]),
            useCount = obj.getIntField("useCount") ?: 0,
            createdAt = obj.getStringValue("createdAt"),
            updatedAt = obj.getStringValue("updatedAt"),
            scope = obj.getStringValue("scope") ?: "PERSONAL",
            projectId = obj.getStringValue("projectId"),
            logType = obj.getStringValue("logType"),
            createdBy = asJsonObject(obj["createdBy"])?.let {
                AiTemplateCreator(
                    id = it.getStringValue("id").orEmpty(),
                    name = it.getStringValue("name").orEmpty()
                )
            },
            // 缺字段时：PROJECT 作用域默认 false，其余默认 true
            canManage = obj.getBooleanOrDefault("canManage", obj.getStringValue("scope") != "PROJECT")
        )
    }

    /**
     * 解析模板列表：接受纯数组与 {items:[...]} 两种形态，其余返回空列表。
     */
    fun parseTemplates(element: JsonElement?): List<AiUserTemplate> {
        // Besides a bare array, only an object with an items list is accepted. Any other shape
        // leaves list null and yields an empty result.
        val list = (element as? JsonArray) ?: (element as? JsonObject)?.getListValue("items")
        // Entries that parseTemplate rejects, such as those missing an id, are skipped rather than
        // failing the list.
        return list?.mapNotNull { parseTemplate(it) }.orEmpty()
    }
}
