/*
 * Creates a log for the current project and trimmed date, either from typed text or from the
 * pending local recording, and returns the service's TextResponse.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import app.subscription.TextResponse

// 键入时提交文字内容，否则上传待发送的录音文件
internal suspend fun sendLogRequest(
 typingNow: Boolean,
 code: String,
 spoken: String,
 projectId: MutableState<String>,
 date: MutableState<String>,
 userTemplateId: MutableState<String>,
 pendingPath: MutableState<String>,
 pendingName: MutableState<String>,
 pendingMime: MutableState<String>,
): TextResponse = if (typingNow) {
 // A blank userTemplateId is sent as null rather than as an empty string.
 ZhujJalderelServices.logs().postJson(
 projectId = projectId.value,
 types = code,
 date = date.value.trim(),
 transcription = spoken,
 userTemplateId = userTemplateId.value.ifBlank { null },
) } else {
 // The whole recording is read into memory first, so pendingPath must name a readable local file.
 val bytes = readLocalFile(pendingPath.value)
 // A blank name or MIME type falls back to voice.m4a and audio/mp4.
 ZhujJalderelServices.logs().postBytes(
 projectId = projectId.value,
 types = code,
 date = date.value.trim(),
 audio = bytes,
 fileName = pendingName.value.ifBlank { "voice.m4a" },
 mimeType = pendingMime.value.ifBlank { "audio/mp4" },
 userTemplateId = userTemplateId.value.ifBlank { null },
)
}
