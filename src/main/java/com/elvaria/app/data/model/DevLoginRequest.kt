/*
 * Wraps one required key string as a login request body.
 */
package com.elvaria.app.data.model

data class DevLoginRequest(
    val key: String
)
