/*
 * Permanently deletes the pending photo ids through CameraPhotoApi.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.CameraPhotoApi
import app.model.FileListRequest

/**
 * Reads pendingIds once, when called, and wraps that list in a FileListRequest.
 */
private suspend fun permanentlyDeletePendingPhotos(repo: CameraPhotoApi, pendingIds: MutableState<List<String>>) =
    repo.permanentlyDeletePhotos(FileListRequest(pendingIds.value))
