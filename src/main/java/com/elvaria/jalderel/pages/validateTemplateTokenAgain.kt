package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

suspend fun validateTemplateTokenAgain(
    projectId: MutableState<String>,
    type: MutableState<String>,
): ValidateTemplateTokenResponse {
    val templateRepo = templates(ZhujJalderelServices)
    // This is the same call as validateTemplateToken, reading the states' current values again.
    return templateRepo.validateToken(projectId.value, type.value.uppercase())
}
