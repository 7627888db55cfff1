/*
 * An AiEvent with optional message, kind, used count and limit.
 */
package ai.template

data class QuotaExceeded(
    val message: String? = null,
    val kind: String? = null,
    val used: Int? = null,
    val limit: Int? = null,
) : AiEvent()
