/*
 * Fetches one contact order, by project and order id, from shared services.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.contactOrders

suspend fun loadOrder(projectId: String, orderId: String) =
    ZhujJalderelServices.contactOrders().getOrder(projectId, orderId)
