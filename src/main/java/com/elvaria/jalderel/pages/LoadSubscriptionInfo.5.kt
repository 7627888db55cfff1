/*
 * Suspend wrapper that asks the subscription service for the current subscription info.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

suspend fun loadSubscriptionInfo() = ZhujJalderelServices.subscription().subscriptionInfo()
