/*
 * Fetches trashed photos from the given API and returns the result untyped.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi

internal suspend fun loadTrashedPhotos(repo: CameraPhotoApi): Any? {
    return repo.getTrashedPhotos()
}
