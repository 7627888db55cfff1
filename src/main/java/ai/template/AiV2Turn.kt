/*
 * One message in a turn, with an optional session id and start/finish flags.
 */
package ai.template

internal data class AiV2Turn(
    val sessionId: String?,
    val message: AiV2Message,
    val finished: Boolean,
    val started: Boolean,
)
