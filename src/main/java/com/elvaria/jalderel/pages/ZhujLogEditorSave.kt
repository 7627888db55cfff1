/*
 * Saves the editor's log through the logs service: a blank log id means create, otherwise update
 * that log.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.LogRequest
import com.elvaria.jalderel.data.ZhujJalderelServices
import app.api.create
import app.api.createSupplement
import app.api.update
import com.elvaria.jalderel.data.logs
import java.util.concurrent.CancellationException

// Returns null on success, or the failure; cancellation is rethrown.
internal suspend fun zhujLogEditorSave(
    logId: String,
    request: LogRequest,
    supplement: Boolean,
    today: String,
    projectId: MutableState<String>,
    date: MutableState<String>,
): Throwable? = try {
    if (logId.isBlank()) {
        // Both dates are cut to 10 characters; a positive daysBeforeToday forces a supplement,
        // while a null result counts as 0.
        if (supplement || (daysBeforeToday(date.value.trim().take(10), today.take(10)) ?: 0) > 0) {
            ZhujJalderelServices.logs().createSupplement(projectId.value, request)
        } else {
            ZhujJalderelServices.logs().create(projectId.value, request)
        }
    } else {
        ZhujJalderelServices.logs().update(projectId.value, logId, request)
    }
    null
} catch (e: CancellationException) {
    // Rethrowing keeps coroutine cancellation from being returned as a save failure.
    throw e
} catch (e: Throwable) {
    e
}
