/*
 * Asks the app service for the latest app version, passing 1, and returns its payload.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.app

internal suspend fun checkLatestAppVersion(): AppVersionPayload? {
    return ZhujJalderelServices.app().checkAppVersion(1)
}
