package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

internal class LoadSubscriptionInfo : suspend () -> SubscriptionInfo {
    /**
     * Keeps no state; every call goes through to the subscription service.
     */
    override suspend fun invoke(): SubscriptionInfo = ZhujJalderelServices.subscription().getSubscriptionInfo()
}
