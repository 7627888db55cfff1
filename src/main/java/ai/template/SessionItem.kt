package ai.template

/**
 * An item shown in an AI session, such as a Tool.
 */
sealed class SessionItem : AiEvent()
