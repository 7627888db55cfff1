/*
 * One table row, flagged as a header only when kind equals "header" exactly.
 */
package ai.template

data class AiTemplateRow(val kind: String, val cells: List<AiTemplateCell>, val minHeight: Double?) {
    val isHeader: Boolean get() = kind == "header"
}
