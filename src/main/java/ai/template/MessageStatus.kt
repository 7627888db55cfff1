package ai.template

/**
 * State of an AI chat message.
 */
enum class MessageStatus {
    STREAMING,
    RECOVERING,
    COMPLETE,
    STOPPED,
    REFUSED,
    ERROR,
}
