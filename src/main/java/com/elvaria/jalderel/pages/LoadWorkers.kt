/*
 * Fetches workers from the attendance service, reading currentId's value at the moment of the
 * call.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

suspend fun loadWorkers(currentId: MutableState<String>) = ZhujJalderelServices.attendance().getWorkers(currentId.value)
