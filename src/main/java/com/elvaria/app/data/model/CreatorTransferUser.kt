/*
 * A user reference nested inside a transfer, where only id is required.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class CreatorTransferUser(
    val id: String,
    val username: String? = null,
    @SerializedName("displayName") val displayName: String? = null
)
