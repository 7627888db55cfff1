/*
 * Serializable data needing name and logType; fields defaults to empty, and sourceImageUrl and
 * model to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class RecognizeLogTemplateData(
    val name: String,
    val logType: String,
    val fields: List<LogTemplateField> = emptyList(),
    val sourceImageUrl: String? = null,
    val model: String? = null,
)
