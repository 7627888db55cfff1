/*
 * Fetches the invite code status from the referral service, making the same call as
 * profileViewModelLoad6.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.referral

suspend fun profileViewModelOnAppear12() = ZhujJalderelServices.referral().getInviteCodeStatus()
