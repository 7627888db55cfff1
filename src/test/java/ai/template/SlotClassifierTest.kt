package ai.template

import org.junit.Assert.assertEquals
import org.junit.Test

class SlotClassifierTest {
    private fun row(kind: String, vararg cells: Pair<String?, String>) =
        AiTemplateRow(kind, cells.map { (key, fixed) -> AiTemplateCell(key = key, text = "", fixedText = fixed) }, null)

    private fun structure(vararg rows: AiTemplateRow) =
        AiTemplateStructure("portrait", emptyList(), AiTemplateTable(false, 0, rows.toList(), emptyList()), "", emptyList(), null, 1)

    @Test
    fun tableRowsGiveSlotsByLabelThenByKeyInTableOrder() {
        // Safety log: the label text picks the slot; handling results take the third field; a later cell of a
        // slot already taken and header rows are ignored.
        val safety = structure(
            row("header", null to "安全生产工作内容", "x" to ""),
            row("body", null to "处理 意见：", "a" to ""),
            row("body", null to "安全生产工作内容", "b" to ""),
            row("body", "chuli2" to ""),
        )
        assertEquals(
            listOf(
                LogContentFieldDef(ContentFieldKind.MATERIALS, "处理 意见：", true),
                LogContentFieldDef(ContentFieldKind.SAFETY_WORK, "安全生产工作内容", true),
            ),
            SlotClassifier.buildSlots(safety, "SAFETY"),
        )
        // A label that names no slot falls back to the key; the slot then keeps its default label.
        assertEquals(
            listOf(LogContentFieldDef(ContentFieldKind.QUALITY_SAFETY, "技术质量安全工作记录", true)),
            SlotClassifier.buildSlots(structure(row("body", null to "备注", "Quality_Check" to "")), "CONSTRUCTION"),
        )
    }

    @Test
    fun withoutTableOrMatchTheDefaultsOfTheTypeComeBack() {
        val safetyDefaults = listOf(
            LogContentFieldDef(ContentFieldKind.SAFETY_WORK, "安全生产工作内容", false),
            LogContentFieldDef(ContentFieldKind.SAFETY_ISSUES, "存在的安全问题", false),
            LogContentFieldDef(ContentFieldKind.MATERIALS, "处理意见与结果", false),
        )
        assertEquals(safetyDefaults, SlotClassifier.buildSlots(null, " safety "))
        assertEquals(safetyDefaults, SlotClassifier.buildSlots(structure(row("body", null to "天气", "w" to "")), "SAFETY"))
        assertEquals(
            listOf(ContentFieldKind.PRODUCTION, ContentFieldKind.QUALITY_SAFETY, ContentFieldKind.MATERIALS),
            SlotClassifier.buildSlots(null, "").map { it.slot },
        )
    }
}
