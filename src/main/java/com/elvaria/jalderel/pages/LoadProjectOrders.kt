/*
 * Fetches the contact orders of one project through the shared services.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.contactOrders

suspend fun loadProjectOrders(projectId: String) =
    ZhujJalderelServices.contactOrders().getOrders(projectId)
