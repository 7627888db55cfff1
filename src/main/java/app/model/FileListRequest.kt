package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Which camera photos a bulk call means: these ids, or the trash / one project's photos. */
@Serializable
data class FileListRequest(
    val ids: List<String>? = null,
    val trash: Boolean? = null,
    @SerialName("projectId") val projectKey: String? = null,
)
