/*
 * Restores one photo by wrapping its id in a one-element list.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi as CameraPhotoRepository

internal suspend fun restorePhotos(
    repo: CameraPhotoRepository,
    item: CloudLibraryPhoto,
): Any? = repo.restorePhotos(listOf(item.id))
