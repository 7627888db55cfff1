package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

/**
 * Resolves subscription from the shared ZhujJalderelServices instance on every call.
 */
private suspend fun zhujLoadSubscriptionInfo() =
    ZhujJalderelServices.subscription().getSubscriptionInfo()
