/*
 * Asks the attendance service to delete the worker named by one state, acting as another.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

/**
 * The block body makes this return Unit, so any result from the service's deleteWorker is
 * discarded here.
 */
internal suspend fun deleteWorker(currentId: MutableState<String>, deleteId: MutableState<String>) {
    ZhujJalderelServices.attendance().deleteWorker(currentId.value, deleteId.value)
}
