package ai.template

/**
 * A document card shown under an AI chat message. No member is read yet.
 */
class AiV2DocumentCard
