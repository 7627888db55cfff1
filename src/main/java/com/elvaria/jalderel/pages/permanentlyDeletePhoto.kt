/*
 * Permanently deletes a library photo, identified by its id, through the repository.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi as CameraPhotoRepository

internal suspend fun permanentlyDeletePhoto(
    repo: CameraPhotoRepository,
    item: CloudLibraryPhoto,
) {
    repo.permanentlyDeletePhoto(item.id)
}
