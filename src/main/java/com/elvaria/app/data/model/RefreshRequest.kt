/*
 * Gson request body that sends one refresh token under the JSON key refreshToken.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class RefreshRequest(
    @SerializedName("refreshToken") val refreshToken: String,
)
