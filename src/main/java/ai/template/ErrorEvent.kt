/*
 * AiEvent reporting an error message, optionally tied to a session.
 */
package ai.template

data class ErrorEvent(
    val message: String,
    val sessionId: String?,
) : AiEvent() {
    /**
     * Labels itself Error in its text form instead of ErrorEvent.
     */
    override fun toString(): String = "Error(message=$message, sessionId=$sessionId)"
}
