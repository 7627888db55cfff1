/*
 * One session's full message list, plus whether it is still generating.
 */
package ai.template

data class AiV2SessionDetail(
    val id: String,
    val title: String,
    val projectId: String?,
    val messages: List<AiV2Message>,
    val generating: Boolean,
)
