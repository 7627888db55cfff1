/*
 * Fetches promotional trial details from the shared subscription service and returns whatever it
 * yields.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription

suspend fun profileViewModelLoadRemote1() = ZhujJalderelServices.subscription().getPromoTrial()
