/*
 * Serializable version-check payload; every field has a default, so missing JSON keys decode as
 * empty strings or false.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionInfo(
    val latestVersion: String = "",
    val minVersion: String = "",
    val downloadUrl: String = "",
    val updateNotes: String = "",
    val releaseNotes: String = "",
    val needsForceUpdate: Boolean = false,
    val needsUpdate: Boolean = false
)
