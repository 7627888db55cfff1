/*
 * Requests permanent photo deletion by project key instead of by an id list.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.CameraPhotoApi
import app.model.FileListRequest

/**
 * Only projectKey is passed by name, so the other FileListRequest fields must have defaults.
 */
private suspend fun permanentlyDeleteProject(repo: CameraPhotoApi, projectKey: MutableState<String?>) =
    repo.permanentlyDeletePhotos(FileListRequest(projectKey = projectKey.value))
