package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import model.ProjectWatermarkDetails

/**
 * wmId chooses which project watermark receives the logo; the bytes are sent unchanged with
 * fileName and mime.
 */
private suspend fun uploadSetAsWatermarkLogo(
    projectId: String,
    wmId: String,
    bytes: ByteArray,
    fileName: String,
    mime: String,
): ProjectWatermarkDetails =
    ZhujJalderelServices.projects().uploadWatermarkLogo(
        projectId = projectId,
        wmId = wmId,
        fileName = fileName,
        mime = mime,
        bytes = bytes,
    )
