/*
 * Identifies a template creator by id and name.
 */
package ai.template

data class AiTemplateCreator(
    val id: String,
    val name: String,
)
