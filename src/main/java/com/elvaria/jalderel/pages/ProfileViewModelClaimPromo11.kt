/*
 * Claims the promotional trial through the shared subscription service and returns its result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

suspend fun profileViewModelClaimPromo11() = ZhujJalderelServices.subscription().claimPromoTrial()
