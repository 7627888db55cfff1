package ai.template

/**
 * An image the user attached locally to an AI chat message.
 */
class AiV2LocalImage(val url: String)
