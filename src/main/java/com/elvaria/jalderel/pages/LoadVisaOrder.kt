/*
 * Fetches one visa order by project and order id through shared services.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.visaOrders

suspend fun loadVisaOrder(projectId: String, orderId: String) =
    ZhujJalderelServices.visaOrders().getVisaOrder(projectId, orderId)
