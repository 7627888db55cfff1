/*
 * Deletes the contact order whose id is in actionIdState when this is called, so the caller must
 * set that state first.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.contactOrders

suspend fun deleteContactOrder(projectId: String, actionIdState: MutableState<String>) {
    val id = actionIdState.value
    ZhujJalderelServices.contactOrders().deleteOrder(projectId, id)
}
