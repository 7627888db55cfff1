/*
 * Gson-mapped reply carrying an access token and a refresh token, each read by its JSON key.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class RefreshResponse(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String,
)
