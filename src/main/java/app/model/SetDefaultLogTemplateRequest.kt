/*
 * Serializable request carrying a single required logType string.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SetDefaultLogTemplateRequest(
    val logType: String,
)
