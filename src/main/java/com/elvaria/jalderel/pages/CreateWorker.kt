/*
 * Asks the attendance service to create a worker from the given request under the current id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.WorkerRequest
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

/**
 * The request passes through unchanged, and the service's result is returned to the caller as is.
 */
internal suspend fun createWorker(request: WorkerRequest, currentId: MutableState<String>) =
    ZhujJalderelServices.attendance().createWorker(currentId.value, request)
