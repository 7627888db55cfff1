/*
 * Holds one stored log template, with a helper that returns it marked as the default.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTemplateRecord(
    val id: String,
    val projectId: String? = null,
    val name: String,
    val logType: String,
    val fields: List<LogTemplateField> = emptyList(),
    val sourceImageUrl: String? = null,
    val locked: Boolean = false,
    val isDefault: Boolean = false,
    val createdAt: String? = null,
    val updatedAt: String? = null
) {
    /**
     * Builds a new record that carries over every property and sets only isDefault to true, the
     * same as copy(isDefault = true). The receiver is left unchanged, and the fields list is
     * shared, not copied.
     */
    fun asDefault(): LogTemplateRecord =
        LogTemplateRecord(
            id = id,
            projectId = projectId,
            name = name,
            logType = logType,
            fields = fields,
            sourceImageUrl = sourceImageUrl,
            locked = locked,
            isDefault = true,
            createdAt = createdAt,
            updatedAt = updatedAt
        )
}
