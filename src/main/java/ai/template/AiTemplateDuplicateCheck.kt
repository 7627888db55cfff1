/*
 * Reports whether a template is a duplicate, its similarity score and the matched template.
 */
package ai.template

data class AiTemplateDuplicateCheck(
    val isDuplicate: Boolean,
    val similarity: Double,
    val matchedTemplate: AiUserTemplate?,
)
