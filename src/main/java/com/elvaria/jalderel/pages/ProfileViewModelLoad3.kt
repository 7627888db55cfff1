/*
 * Fetches the user's orders from the shared subscription service and returns them.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

suspend fun profileViewModelLoad3() = ZhujJalderelServices.subscription().getOrders()
