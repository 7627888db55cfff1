/*
 * One suggestion's id and text, with an optional category.
 */
package ai.template

data class AiV2Suggestion(
    val id: String,
    val text: String,
    val category: String?,
)
