/*
 * Fetches a photo's content by its id and returns its bytes.
 */
package com.elvaria.jalderel.pages

import repository.CameraPhotoRepository

internal suspend fun loadPhotoBytes(repo: CameraPhotoRepository, photo: CloudLibraryPhoto) = repo.getPhotoContent(photo.id).bytes
