/*
 * A user's AI template record, with ownership scope, project, log type and usage data; the short
 * constructor fills in defaults.
 */
package ai.template

data class AiUserTemplate(
    val id: String,
    val name: String,
    val sourceUrl: String,
    val structure: AiTemplateStructure?,
    val useCount: Int,
    val createdAt: String?,
    val updatedAt: String?,
    val scope: String,
    val projectId: String?,
    val logType: String?,
    val createdBy: AiTemplateCreator?,
    val canManage: Boolean,
) {
    /**
     * Builds a template with an empty source URL, no structure, creator or timestamps, and zero
     * uses; canManage is true only when scope equals "PERSONAL" exactly, case included.
     */
    constructor(
        id: String,
        name: String,
        scope: String,
        projectId: String?,
        logType: String?,
    ) : this(
        id = id,
        name = name,
        sourceUrl = "",
        structure = null,
        useCount = 0,
        createdAt = null,
        updatedAt = null,
        scope = scope,
        projectId = projectId,
        logType = logType,
        createdBy = null,
        canManage = scope == "PERSONAL",
    )
}
