/*
 * Fetches a cloud photo's full content bytes by id for viewing.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi

private suspend fun photoBytesForViewer(repo: CameraPhotoApi, photo: CloudLibraryPhoto): ByteArray? {
    return repo.getPhotoContent(photo.id).bytes
}
