/*
 * Uploads the local file of a pending item through the shared ai service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

/**
 * A blank name or mime type, including one of only whitespace, falls back to image.jpg and
 * image/jpeg.
 */
internal suspend fun uploadPendingFile(item: AiPendingUpload) =
    ZhujJalderelServices.ai().uploadFile(
        fileData = item.path.readLocalFile(),
        filename = item.name.ifBlank { "image.jpg" },
        mimeType = item.mime.ifBlank { "image/jpeg" },
    )
