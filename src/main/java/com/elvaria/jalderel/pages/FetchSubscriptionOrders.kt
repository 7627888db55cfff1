package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices

/**
 * Has no error handling, so any exception from loadOrders reaches the caller.
 */
internal suspend fun fetchSubscriptionOrders() = ZhujJalderelServices.loadOrders()
