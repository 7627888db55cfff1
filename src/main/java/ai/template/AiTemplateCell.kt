/*
 * Holds one template table cell: text, fixed text, alignment and spans.
 */
package ai.template

data class AiTemplateCell(
    val key: String? = null,
    val text: String,
    val rowSpan: Int = 1,
    val colSpan: Int = 1,
    val align: String = "",
    val fixedText: String,
)
