/*
 * One record draft with its fields and warnings; kind, project, date and result may be null, while
 * title and status may not.
 */
package ai.template

data class AiV2RecordDraft(
    val id: String,
    val kind: String?,
    val kindLabel: String?,
    val title: String,
    val projectId: String?,
    val projectName: String?,
    val date: String?,
    val fields: List<AiV2DraftField>,
    val warnings: List<String>,
    val status: String,
    val result: DraftResult?,
)
