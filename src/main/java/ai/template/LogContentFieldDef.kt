/*
 * Describes one log content field: its slot kind, an optional label, and whether it came from a
 * template.
 */
package ai.template

data class LogContentFieldDef(
    val slot: ContentFieldKind,
    val label: String?,
    val fromTemplate: Boolean,
)
