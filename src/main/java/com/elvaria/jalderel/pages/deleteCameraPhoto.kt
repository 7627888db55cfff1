/*
 * Deletes the camera photo whose id is given through the repository.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi as CameraPhotoRepository

internal suspend fun deleteCameraPhoto(
    repo: CameraPhotoRepository,
    deletedId: String,
) {
    repo.deleteCameraPhoto(deletedId)
}
