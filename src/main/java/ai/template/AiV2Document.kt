/*
 * Metadata for a generated document, with a derived format list and a display name.
 */
package ai.template

data class AiV2Document(
    val fileId: String,
    val fileName: String?,
    val fileUrl: String?,
    val fileExt: String?,
    val docType: String?,
    val title: String?,
    val templateName: String?,
    val formats: List<String>,
    val previewPath: String?,
    val downloadPaths: Map<String, String>,
    val createdAt: String?,
) {
    /**
     * When formats is empty, falls back to the file extension: formats [] with fileExt "pdf" gives
     * ["pdf"]; a null or blank extension gives an empty list.
     */
    val effectiveFormats: List<String>
        get() = if (formats.isNotEmpty()) {
            formats
        } else {
            val ext = fileExt?.takeIf {
                !it.isBlank()
            }
            if (ext == null) {
                emptyList()
            } else {
                listOf(ext)
            }
        }
    /**
     * Takes the first non-blank of title and then fileName, else a fixed default name.
     */
    val displayName: String
        get() = title?.takeIf {
            !it.isBlank()
        }
            ?: fileName?.takeIf {
            !it.isBlank()
        }
            ?: "AI 文件"
}
