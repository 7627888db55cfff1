/*
 * Fetches subscription details through the shared subscription service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

suspend fun loadSubscriptionInfo() = ZhujJalderelServices.subscription().getSubscriptionInfo()
