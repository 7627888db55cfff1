/*
 * Deletes the camera photos with the given ids through the passed repository.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi

suspend fun deleteCameraPhotosAction(repo: CameraPhotoApi, ids: List<String>): Unit {
    repo.deleteCameraPhotos(ids)
}
