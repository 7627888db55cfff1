/*
 * Unregisters the account in the given mode, sending the WeChat code as the only credential.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

suspend fun wechatDeleteAccount(code: String, mode: String) {
    ZhujJalderelServices.auth().unregisterAccount(mode, mapOf("wechatCode" to code))
}
