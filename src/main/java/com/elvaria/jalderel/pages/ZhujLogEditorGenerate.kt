/*
 * Builds an AI generation request from spoken text and editor state, then sends it to the current
 * project's logs.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.AiGenerateRequest
import com.elvaria.jalderel.data.ZhujJalderelServices
import app.api.generate
import com.elvaria.jalderel.data.logs

/**
 * Only the first 10 characters of the date are sent, so YYYY-MM-DDThh:mm becomes YYYY-MM-DD; blank
 * template ids go as null, and code fills both types and logType.
 */
internal suspend fun zhujLogEditorGenerate(
    code: String,
    spoken: String,
    projectId: MutableState<String>,
    date: MutableState<String>,
    userTemplateId: MutableState<String>,
    templateId: MutableState<String>,
): Any = ZhujJalderelServices.logs().generate(
    projectId.value,
    AiGenerateRequest(
        text = spoken,
        logDate = date.value.take(10),
        types = listOf(code),
        // The built-in template is only sent when no user template is chosen.
        templateId = templateId.value.takeIf { userTemplateId.value.isBlank() }?.takeIf { it.isNotBlank() },
        userTemplateId = userTemplateId.value.takeIf { it.isNotBlank() }?.takeIf { it.isNotBlank() },
        logType = code,
    ),
)
