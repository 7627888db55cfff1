/*
 * Pairs a source URL with its extracted structure and optional log type.
 */
package ai.template

data class AiTemplateExtractResult(
    val sourceUrl: String,
    val structure: AiTemplateStructure,
    val detectedLogType: String? = null,
)
