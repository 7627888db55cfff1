package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

/** Loads the subscription info for the monthly export. */
internal suspend fun zhujMonthExportSubscription() = ZhujJalderelServices.subscription().getSubscriptionInfo()
