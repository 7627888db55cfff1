/*
 * AiEvent that carries a session's reply, its attached documents and tools used, optional record
 * drafts, and flags for stopping, refusal, a needed project and an exceeded quota.
 */
package ai.template

data class Done(
    val sessionId: String?,
    val reply: String?,
    val documents: List<Document>,
    val stopped: Boolean,
    val refused: Boolean,
    val toolsUsed: List<String>,
    val recordDrafts: List<AiV2RecordDraft>?,
    val needProject: Boolean,
    val needProjectReason: String?,
    val quotaExceeded: Boolean,
) : AiEvent()
