package ai.template

/**
 * A tool card shown under an AI chat message. No member is read yet.
 */
class AiV2ToolCard
