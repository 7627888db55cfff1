/*
 * Carries text to polish, its field key, and a "log"-default context.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AiPolishFieldRequest(
    val text: String,
    val context: String = "log",
    val fieldKey: String
)
