/*
 * Registration body in which phone and code are required, while username and displayName default
 * to null when the caller omits them.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    val username: String? = null,
    val phone: String,
    val code: String,
    @SerializedName("displayName") val displayName: String? = null,
)
