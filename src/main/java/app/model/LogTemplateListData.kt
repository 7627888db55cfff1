/*
 * Serializable wrapper for template records; items defaults to an empty list when absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTemplateListData(
    val items: List<LogTemplateRecord> = emptyList()
)
