/*
 * Fetches the invite code status from the shared referral service and returns it.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.referral

suspend fun profileViewModelLoad6() = ZhujJalderelServices.referral().getInviteCodeStatus()
