/*
 * Holds a creator's username, which defaults to empty, and an optional display name.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class InviteCreator(
    val username: String = "",
    @SerializedName("displayName")
    val displayName: String? = null
)
