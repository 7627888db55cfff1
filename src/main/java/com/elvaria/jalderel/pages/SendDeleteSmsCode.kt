/*
 * Requests an SMS verification code for account deletion on the given phone number.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

suspend fun sendDeleteSmsCode(phone: String) {
    ZhujJalderelServices.auth().sendSmsCode(phone, "delete-account")
}
