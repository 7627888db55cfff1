/*
 * Fetches the broadcast inbox from the shared broadcasts service and returns it.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.broadcasts

suspend fun profileViewModelLoad4() = ZhujJalderelServices.broadcasts().getBroadcastInbox()
