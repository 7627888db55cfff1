package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

/** 拉订阅信息。 */
internal suspend fun loadSubscription() =
    ZhujJalderelServices.subscription().getSubscriptionInfo()
