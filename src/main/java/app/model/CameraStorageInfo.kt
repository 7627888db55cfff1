/*
 * Serializable storage summary; tier may be null and each count defaults to zero when missing.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class CameraStorageInfo(
    val tier: String? = null,
    val blurringSoonCount: Int = 0,
    val expiringSoonCount: Int = 0,
    val freeClearDays: Int = 0,
    val freeRetentionDays: Int = 0
)
