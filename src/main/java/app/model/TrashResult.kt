package app.model

import kotlinx.serialization.Serializable

/** One page of AI history files: the files, their folders, the paging cursors and the totals. */
@Serializable
data class TrashResult(
    val files: List<HistoryFile> = emptyList(),
    val folders: List<String> = emptyList(),
    val cursors: List<String> = emptyList(),
    val total: Int = 0,
    val hasMore: Boolean = false,
)
