package app.model

/**
 * One page of photos; storageInfo is nullable, and the class is not marked Serializable.
 */
data class CameraPhotosPage(
    val photos: List<CameraPhoto>,
    val storageInfo: CameraStorageInfo?
)
