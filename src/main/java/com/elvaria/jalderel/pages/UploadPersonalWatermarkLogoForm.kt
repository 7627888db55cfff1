/*
 * Uploads logo bytes for a project's personal watermark under the form field "logo" and returns
 * the service's string result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun uploadPersonalWatermarkLogoForm(
    projectId: String,
    bytes: ByteArray,
    fileName: String,
    mime: String,
): String =
    ZhujJalderelServices.projects().uploadPersonalWatermarkLogo(
        projectId = projectId,
        fileName = fileName,
        logoField = "logo",
        bytes = bytes,
    )
