/*
 * Asks the shared broadcasts service to mark one broadcast read, passing only its id.
 */
package com.elvaria.jalderel.pages

import app.model.BroadcastItem
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.broadcasts

internal suspend fun markBroadcastRead(item: BroadcastItem) {
    ZhujJalderelServices.broadcasts().markBroadcastRead(item.id)
}
