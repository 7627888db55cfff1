/*
 * Queries team invites from the teams service, making the same call as profileViewModelLoad5.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams

suspend fun profileViewModelOnAppear11() = ZhujJalderelServices.teams().queryInvites()
