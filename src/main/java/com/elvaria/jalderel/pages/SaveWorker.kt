/*
 * Sends a worker update to the attendance service, passing the values currentId and editingId hold
 * at call time.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance
import app.model.WorkerRequest

suspend fun saveWorker(
    currentId: MutableState<String>,
    editingId: MutableState<String>,
    request: WorkerRequest
) = ZhujJalderelServices.attendance().updateWorker(currentId.value, editingId.value, request)
