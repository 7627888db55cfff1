/*
 * Downloads a document's preview through the AI v2 client and returns it as UTF-8 text.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import ai.template.AiV2Document

/** 拉取文档预览字节并按文本解码；文档未给出预览路径时使用默认预览接口。 */
internal suspend fun loadPreviewBytes(parsed: AiV2Document): String {
    val service = ZhujJalderelServices.aiV2()
    // A null or blank previewPath falls back to the per-document route. For example, fileId 42
    // gives /api/ai/v2/documents/42/preview.
    val path = parsed.previewPath
        ?.takeIf { it.isBlank() == false }
        ?: ("/api/ai/v2/documents/" + parsed.fileId + "/preview")
    val response = service.downloadFile(path)
    // Missing bytes throw IllegalStateException with errorBody, or with a fixed message when
    // errorBody is null.
    val body = response.bytes
        ?: throw IllegalStateException(response.errorBody ?: "没有预览内容")
    return body.decodeToString()
}
