/*
 * Both fields are nullable with null defaults, so the caller must handle a missing displayName or
 * remainingToday.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class SetNameResponse(
    @SerializedName("displayName") val displayName: String? = null,
    @SerializedName("remainingToday") val remainingToday: Int? = null,
)
