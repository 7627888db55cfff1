/*
 * Fetches a library photo's content by its id and returns the bytes, possibly null.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi as CameraPhotoRepository

internal suspend fun loadPhotoBytes(
    repo: CameraPhotoRepository,
    item: CloudLibraryPhoto,
): ByteArray? = repo.getPhotoContent(item.id).bytes
