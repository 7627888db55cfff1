package app.model

import kotlinx.serialization.Serializable

/**
 * Body for saving a log template. `setAsDefault` defaults to true, `locked` defaults
 * to false and `sourceImageUrl` to null.
 */
@Serializable
data class SaveLogTemplateRequest(
    val name: String,
    val logType: String,
    val fields: List<LogTemplateField>,
    val sourceImageUrl: String? = null,
    val setAsDefault: Boolean = true,
    val locked: Boolean = false,
)
