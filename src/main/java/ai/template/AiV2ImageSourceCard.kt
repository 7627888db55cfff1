package ai.template

/**
 * An image source card shown under an AI chat message. No member is read yet.
 */
class AiV2ImageSourceCard
