/*
 * Serializable project details where every field is a nullable string defaulting to null, so any
 * of them may be absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AiProjectInfo(val name: String? = null, val location: String? = null, val projectManager: String? = null, val recorder: String? = null, val supervisionManager: String? = null, val supervisionRecorder: String? = null)
