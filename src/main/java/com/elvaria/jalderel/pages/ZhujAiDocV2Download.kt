/*
 * Downloads a v2 AI document. A reviewed document with a stored export URL uses that URL;
 * otherwise it uses the non-blank path for the format, or the built default endpoint.
 */
package com.elvaria.jalderel.pages

import ai.template.AiV2Document
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

internal suspend fun zhujAiDocV2Download(
    reviewed: Boolean,
    current: AiV2Document,
    format: String,
    v2ExportedUrl: MutableState<String>,
) = if (reviewed && !v2ExportedUrl.value.isBlank()) {
    ZhujJalderelServices.aiV2().downloadFile(v2ExportedUrl.value)
} else {
    ZhujJalderelServices.aiV2().downloadFile(current.downloadPaths[format]?.takeUnless { it.isBlank() }
        ?: "/api/ai/v2/documents/${current.fileId}/download?format=$format")
}
