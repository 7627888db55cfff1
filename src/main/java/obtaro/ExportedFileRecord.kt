/*
 * Immutable record describing one exported file, its project and optional month.
 */
package obtaro

data class ExportedFileRecord(
    val id: String,
    val path: String,
    val name: String,
    val mime: String,
    val format: String,
    val projectId: String,
    val projectName: String,
    val month: String?,
    val createdAt: Long
)
