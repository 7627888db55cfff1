/*
 * Marks one notification as read by id through the same service call.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.notifications

internal suspend fun markInboxItemReadAgain(id: String) {
        ZhujJalderelServices.notifications().markNotificationRead(id)
    }
