/*
 * Suspends while fetching the broadcast inbox from the shared broadcasts service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.broadcasts

private suspend fun loadBroadcastInbox() = ZhujJalderelServices.broadcasts().getBroadcastInbox()
