/*
 * Fetches a project's contact orders from the service and decodes the response into a list with
 * workDecode.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.contactOrders
import app.model.ContactOrder

suspend fun fetchContactOrders(projectId: String): List<ContactOrder> {
    return workDecode(ZhujJalderelServices.contactOrders().getOrders(projectId))
}
