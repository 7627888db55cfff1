/*
 * An AiEvent with a required session id and an optional engine name.
 */
package ai.template

data class Start(
    val sessionId: String,
    val engine: String? = null,
) : AiEvent()
