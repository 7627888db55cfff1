/*
 * Binds an invite code through the referral service, always passing "later".
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.referral

internal suspend fun inviteCodeRequest(code: String) = ZhujJalderelServices.referral().bindInviteCode(code, "later")
