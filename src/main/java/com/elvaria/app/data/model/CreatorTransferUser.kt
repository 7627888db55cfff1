package com.elvaria.app.data.model

import d6.b_2

/**
 * id is the only non-null field; username and displayName may both be null.
 */
data class CreatorTransferUser(
    val id: String,
    val username: String? = null,
    @b_2("displayName") val displayName: String? = null
)
