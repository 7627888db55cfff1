/*
 * Serializable photo reference: url required; filename and annotatedFrom have defaults.
 */
package app.model

@kotlinx.serialization.Serializable
data class LogPhotoRequest(
    val url: String,
    val filename: String = "",
    val annotatedFrom: String? = null,
) {
    companion object
}
