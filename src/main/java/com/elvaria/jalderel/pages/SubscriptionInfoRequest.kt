package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

/**
 * Reads subscription info via the shared ZhujJalderelServices subscription service.
 */
internal suspend fun subscriptionInfoRequest() = ZhujJalderelServices.subscription().getSubscriptionInfo()
