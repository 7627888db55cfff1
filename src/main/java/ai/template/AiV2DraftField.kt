/*
 * One editable draft field: its value, an optional length limit and flags.
 */
package ai.template

data class AiV2DraftField(
    val key: String,
    val label: String,
    val value: String,
    val maxLength: Int?,
    val multiline: Boolean,
    val generated: Boolean,
)
