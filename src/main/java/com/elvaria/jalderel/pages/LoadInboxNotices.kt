/*
 * Fetches the inbox notifications from the notifications service and returns the result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.notifications

internal suspend fun loadInboxNotices() =
    ZhujJalderelServices.notifications().getNotifications()
