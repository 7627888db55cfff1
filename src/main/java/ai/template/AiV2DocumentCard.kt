package ai.template

/**
 * A document card shown under an AI chat message.
 */
class AiV2DocumentCard(val document: AiV2Document)
