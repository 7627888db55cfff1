/*
 * Deletes one inbox notification by id through the notifications service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.notifications

internal suspend fun deleteInboxItem(id: String) {
        ZhujJalderelServices.notifications().deleteNotification(id)
    }
