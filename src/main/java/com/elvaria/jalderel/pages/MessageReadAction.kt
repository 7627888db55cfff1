/*
 * Marks a broadcast read by its id through the shared broadcasts service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.broadcasts

internal suspend fun markMessageRead(id: String) {
    ZhujJalderelServices.broadcasts().markBroadcastRead(id)
}
