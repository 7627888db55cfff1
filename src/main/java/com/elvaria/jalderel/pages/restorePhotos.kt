package com.elvaria.jalderel.pages

import repository.CameraPhotoRepository

/**
 * Wraps the single id in a one-element list for the batch restore call.
 */
internal suspend fun restorePhotos(
    repo: CameraPhotoRepository,
    item: CloudLibraryPhoto,
): SimpleApiResponse = repo.restorePhotos(listOf(item.id))
