/*
 * Fetches subscription info again through the same call that loadSubscriptionInfo makes.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

internal suspend fun refreshSubscriptionInfo() = ZhujJalderelServices.subscription().getSubscriptionInfo()
