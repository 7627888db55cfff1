/*
 * Fetches a project's visa orders from the visa order service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.visaOrders

internal suspend fun loadZhujVisaOrders(projectId: String) =
    ZhujJalderelServices.visaOrders().getVisaOrders(projectId)
