/*
 * An AiEvent that wraps a single AiV2RecordDraft.
 */
package ai.template

data class RecordDraft(
    val draft: AiV2RecordDraft,
) : AiEvent()
