/*
 * Login body pairing a phone value with a code, both required strings.
 */
package com.elvaria.app.data.model

data class SmsLoginRequest(
    val phone: String,
    val code: String,
)
