package ai.template

/**
 * One event of the AI chat stream (Start, Token, Progress, Document, RecordDraft, Done, ...).
 */
sealed class AiEvent
