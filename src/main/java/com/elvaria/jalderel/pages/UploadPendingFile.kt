package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

/**
 * A blank name or MIME type falls back to a generic binary upload.
 */
suspend fun uploadPendingFile(item: AiPendingUpload) =
    ai(ZhujJalderelServices).uploadFile(
        bytes = readLocalFile(item.path),
        name = item.name.ifBlank { "file.bin" },
        mime = item.mime.ifBlank { "application/octet-stream" },
    )
