/*
 * Serializable request with a required imageUrl and a logType defaulting to "CONSTRUCTION".
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class RecognizeLogTemplateRequest(
    val imageUrl: String,
    val logType: String? = "CONSTRUCTION",
) {
    companion object
}
