/*
 * Suspends while storing the broadcast preference, passing next unchanged to the broadcasts
 * service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.broadcasts

private suspend fun updateBroadcastPreference(next: Boolean) =
    ZhujJalderelServices.broadcasts().setBroadcastPreference(next)
