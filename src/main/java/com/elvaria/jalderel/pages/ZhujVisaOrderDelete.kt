/*
 * Deletes the visa order whose id is held in actionId, reading that state when called.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.visaOrders

internal suspend fun deleteZhujVisaOrder(projectId: String, actionId: MutableState<String>) {
    ZhujJalderelServices.visaOrders().deleteVisaOrder(projectId, actionId.value)
}
