/*
 * Suspends and returns the subscription service's info result, taking no arguments.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

suspend fun loadSubscriptionInfo() =
    ZhujJalderelServices.subscription().info()
