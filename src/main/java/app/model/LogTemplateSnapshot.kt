package app.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Snapshot of a log template. `structure` stays raw JSON and is decoded later.
 */
@Serializable
data class LogTemplateSnapshot(
    val id: String? = null,
    val name: String? = null,
    val structure: JsonElement? = null,
    val scope: String? = null,
    val projectId: String? = null,
    val logType: String? = null,
)
