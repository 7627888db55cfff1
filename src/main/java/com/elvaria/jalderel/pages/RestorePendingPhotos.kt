/*
 * Restores the pending photo ids through CameraPhotoApi and passes the list directly.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.CameraPhotoApi

private suspend fun restorePendingPhotos(repo: CameraPhotoApi, pendingIds: MutableState<List<String>>) = repo.restorePhotos(pendingIds.value)
