package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

/**
 * Has no error handling, so any exception from loadHistory reaches the caller.
 */
internal suspend fun fetchSubscriptionOrders() = ZhujJalderelServices.subscription().loadHistory()
