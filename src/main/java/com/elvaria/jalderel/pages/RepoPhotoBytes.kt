/*
 * Reads a photo's raw bytes through the given camera repository by its id.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi

internal suspend fun fetchRepoPhotoBytes(
    repo: CameraPhotoApi,
    photo: CloudLibraryPhoto,
): ByteArray? = repo.getPhotoContent(photo.id).bytes
