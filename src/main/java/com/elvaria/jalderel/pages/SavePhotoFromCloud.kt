/*
 * Imports a chosen cloud file into the current project as a log photo, by its id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal suspend fun savePhotoFromCloud(photo: CloudPick, projectId: MutableState<String>) =
 importCloudAsLogPhoto(
  projectId = projectId.value,
  cloudFileId = photo.id,
)
