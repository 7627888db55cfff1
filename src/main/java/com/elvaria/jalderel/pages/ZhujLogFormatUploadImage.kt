/*
 * Loads the pending local file as bytes, then uploads them through the log service together with
 * the project id and the pending file name and MIME type, returning the service's result.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

/**
 * 读取本地待上传的表单图片并通过日志服务上传；文件名或 MIME 类型为空时
 * 分别使用 "form.jpg" 与 "image/jpeg"。
 */
internal suspend fun ZhujLogFormatImageColumn_uploadImage(
    projectId: String,
    pendingPath: MutableState<String>,
    pendingName: MutableState<String>,
    pendingMime: MutableState<String>,
): Any? {
    // The file is read in full before the upload begins.
    val bytes = readLocalFile(pendingPath.value)
    // The fallbacks apply to blank values as well as empty ones, so a name made only of spaces is
    // sent as form.jpg.
    return ZhujJalderelServices.logs().uploadImage(
        fileName = pendingName.value.takeIf { it.isNotBlank() } ?: "form.jpg",
        projectId = projectId,
        mimeType = pendingMime.value.takeIf { it.isNotBlank() } ?: "image/jpeg",
        content = bytes,
    )
}
