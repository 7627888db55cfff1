/*
 * Fetches subscription info through the subscription service and returns it untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

internal suspend fun zhujLogEditorSubscriptionInfo(): Any = ZhujJalderelServices.subscription().getSubscriptionInfo()
