/*
 * Clears the stored tokens when an auth session exists, skips this when none does, and always
 * returns false.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

suspend fun profileViewModelLogout1(): Boolean {
    ZhujJalderelServices.auth().session?.clearTokens()
    return false
}
