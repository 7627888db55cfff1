/*
 * Builds an AI generation request from image URLs, log types and form state for one project, sends
 * it through the log API and converts the response body with aiGenerateResponse.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import app.model.AiGenerateRequest
import app.model.AiGenerateResponse

suspend fun generateAiContent(
    projectId: String,
    urls: List<String>,
    types: List<String>,
    requestedTemplateId: String,
    date: MutableState<String>,
    keywords: MutableState<String>,
    style: MutableState<String>,
): AiGenerateResponse {
    val logApi = ZhujJalderelServices.logs()
    // Blank keywords and a blank template id are sent as null, not as empty strings; the date
    // passes through normalizeLogDateYmd, while style goes unchanged.
    return aiGenerateResponse(logApi.generateContent(
        projectId = projectId,
        request = AiGenerateRequest(
            imageUrls = urls,
            logDate = normalizeLogDateYmd(date.value),
            types = types,
            keywords = keywords.value.takeIf { it.isNotBlank() },
            style = style.value,
            userTemplateId = requestedTemplateId.takeIf { it.isNotBlank() },
        ),
    ).body)
}
