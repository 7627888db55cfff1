/*
 * Listing data for one session: message count, nullable timestamp strings and a generating flag.
 */
package ai.template

data class AiV2SessionSummary(
    val id: String,
    val title: String,
    val projectId: String?,
    val messageCount: Int,
    val updatedAt: String?,
    val createdAt: String?,
    val generating: Boolean,
)
