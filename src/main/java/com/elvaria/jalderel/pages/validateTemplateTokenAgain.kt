/*
 * Runs the same template token check as validateTemplateToken, reading both states once at call
 * time.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.DefaultResult
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

suspend fun validateTemplateTokenAgain(
    projectId: MutableState<String>,
    type: MutableState<String>,
): DefaultResult {
    val templateRepo = ZhujJalderelServices.templates()
    // The type is upper-cased here too, so lower-case input still reaches the repository
    // upper-cased.
    return templateRepo.validateToken(projectId.value, type.value.uppercase())
}
