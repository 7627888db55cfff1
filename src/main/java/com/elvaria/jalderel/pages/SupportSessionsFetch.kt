/*
 * Fetches the support sessions from the support service on each invocation.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.support

internal class SupportSessionsFetch {
    suspend operator fun invoke() = ZhujJalderelServices.support().getSupportSessions()
}
