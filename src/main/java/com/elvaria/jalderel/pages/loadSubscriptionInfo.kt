/*
 * Loads subscription information from the subscription service in two forms: a function that lets
 * a null result through, and a callable class.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription
import app.model.SubscriptionInfo

internal suspend fun loadSubscriptionInfo(): SubscriptionInfo? {
    return ZhujJalderelServices.subscription().getSubscriptionInfo() as SubscriptionInfo?
}

/**
 * The cast here is non-null, so a null result from the service throws rather than returning.
 */
internal class LoadSubscriptionInfo : suspend () -> SubscriptionInfo {
    override suspend fun invoke(): SubscriptionInfo = ZhujJalderelServices.subscription().getSubscriptionInfo() as SubscriptionInfo
}
