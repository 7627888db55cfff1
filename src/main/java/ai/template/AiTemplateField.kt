/*
 * A keyed, labelled value inside a template.
 */
package ai.template

data class AiTemplateField(
    val key: String,
    val label: String,
    val value: String,
)
