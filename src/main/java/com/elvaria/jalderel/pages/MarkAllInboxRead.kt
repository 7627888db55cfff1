/*
 * Asks the notifications service to mark all notifications as read.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.notifications

internal suspend fun markAllInboxRead() {
        ZhujJalderelServices.notifications().markNotificationsRead()
    }
