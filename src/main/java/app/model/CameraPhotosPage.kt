/*
 * Holds one page of camera photos as raw JSON elements, plus optional storage information.
 */
package app.model

import kotlinx.serialization.json.JsonElement

data class CameraPhotosPage(
    val photos: List<JsonElement>,
    val storageInfo: CameraStorageInfo?
)
