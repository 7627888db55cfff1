package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi
import app.model.CameraUploadResult

/** The upload reply as the camera reads it: [CameraPhotoApi.parseUploadResult]. */
internal fun CameraPhotoApi.parseMessage(dataRaw: String): CameraUploadResult = CameraPhotoApi.parseUploadResult(dataRaw)
