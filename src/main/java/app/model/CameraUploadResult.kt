/*
 * Holds an upload's id and warning; either may be null.
 */
package app.model

data class CameraUploadResult(
    val id: String?,
    val warning: String?,
)
