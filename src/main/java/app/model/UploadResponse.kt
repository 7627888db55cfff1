package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An uploaded log image: its address and name, each under either of the two keys servers use. */
@Serializable
data class UploadResponse(
    val url: String? = null,
    @SerialName("fileUrl") val fallbackUrl: String? = null,
    val filename: String? = null,
    @SerialName("fileName") val fallbackFilename: String? = null,
)
