/*
 * One template line: its ordered parts, plus alignment and position as plain strings.
 */
package ai.template

data class AiTemplateLine(
    val runs: List<AiTemplatePart>,
    val align: String,
    val position: String,
)
