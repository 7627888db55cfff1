/*
 * Checks a template token for a project and type read from Compose state, upper-casing the type
 * before calling the template repository.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.DefaultResult
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

suspend fun validateTemplateToken(
    projectId: MutableState<String>,
    type: MutableState<String>,
): DefaultResult {
    val templateRepo = ZhujJalderelServices.templates()
    // Because of upper-casing, a type typed as daily or DAILY reaches the repository identically.
    return templateRepo.validateToken(projectId.value, type.value.uppercase())
}
