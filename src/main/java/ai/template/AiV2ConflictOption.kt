/*
 * Pairs a conflict-handling mode string with the label shown for it.
 */
package ai.template

data class AiV2ConflictOption(
    val mode: String,
    val label: String,
)
