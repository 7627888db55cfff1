/*
 * Holds a raw data string plus a nullable unlocks-left count, without serialization support.
 */
package app.model

data class CameraUnlockResult(
    val unlocksLeft: Int?,
    val rawData: String
)
