/*
 * Queries pending team invites from the shared teams service and returns the result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams

suspend fun profileViewModelLoad5() = ZhujJalderelServices.teams().queryInvites()
