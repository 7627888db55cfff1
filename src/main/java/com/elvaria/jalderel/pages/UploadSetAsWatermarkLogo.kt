/*
 * Uploads logo bytes, file name and MIME type for one project watermark, picked by wmId, under the
 * form field "logo", and returns the service's string result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.ProjectWatermark

internal suspend fun uploadSetAsWatermarkLogo(
    projectId: String,
    wmId: String,
    bytes: ByteArray,
    fileName: String,
    mime: String,
): String =
    ZhujJalderelServices.projects().uploadWatermarkLogo(
        projectId = projectId,
        watermarkId = wmId,
        logoField = "logo",
        fileName = fileName,
        mimeType = mime,
        bytes = bytes,
    )
