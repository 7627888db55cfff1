/*
 * Marks one notification as read by id through the notifications service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.notifications

internal suspend fun markInboxItemRead(id: String) {
        ZhujJalderelServices.notifications().markNotificationRead(id)
    }
