/*
 * Bundles a template's title, page orientation, fields, lines, and optional table and photo area.
 */
package ai.template

data class AiTemplateStructure(
    val orientation: String,
    val fields: List<AiTemplateField>,
    val table: AiTemplateTable?,
    val title: String,
    val lines: List<AiTemplateLine>,
    val photoArea: AiTemplatePhotoArea?,
    val version: Int,
)
