/*
 * Reads the file at its local path and uploads it through the AI service, using "file.bin" for a
 * blank name and "application/octet-stream" for a blank type.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

suspend fun uploadPendingFile(item: AiPendingUpload) =
    ZhujJalderelServices.ai().uploadFile(
        fileData = readLocalFile(item.path),
        fileName = item.name.ifBlank { "file.bin" },
        contentType = item.mime.ifBlank { "application/octet-stream" },
    )
