package ai.template

/**
 * An image the user attached locally to an AI chat message. No member is read yet.
 */
class AiV2LocalImage
