/*
 * An AiEvent reporting progress, where every field, including stage, message, counts and title, is
 * optional.
 */
package ai.template

data class Progress(
    val stage: String? = null,
    val message: String? = null,
    val chars: Int? = null,
    val status: String? = null,
    val index: Int? = null,
    val total: Int? = null,
    val done: Int? = null,
    val title: String? = null,
) : AiEvent()
