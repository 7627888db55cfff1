/*
 * Holds one check-in record from JSON; every field is optional.
 */
package com.elvaria.app.data.model

/**
 * Both timestamps stay raw strings.
 */
data class MemberCheckin(
    val id: String? = null,
    val date: String? = null,
    val remark: String? = null,
    @com.google.gson.annotations.SerializedName("checkedAt") val checkedAt: String? = null,
    @com.google.gson.annotations.SerializedName("createdAt") val createdAt: String? = null
)
