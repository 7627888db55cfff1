/*
 * Describes a table's rows, column widths, header repetition and fixed body row count.
 */
package ai.template

data class AiTemplateTable(
    val repeatHeader: Boolean,
    val fixedBodyRowCount: Int,
    val rows: List<AiTemplateRow>,
    val colWidths: List<Double>,
)
