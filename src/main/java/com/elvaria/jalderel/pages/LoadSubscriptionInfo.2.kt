/*
 * Suspends while fetching the current subscription info from the shared subscription service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

internal suspend fun loadSubscriptionInfo() = ZhujJalderelServices.subscription().getSubscriptionInfo()
