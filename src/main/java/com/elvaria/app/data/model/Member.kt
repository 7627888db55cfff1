/*
 * Holds one member record that Gson fills from the annotated JSON keys, with two status checks
 * built on the optional fields.
 */
package com.elvaria.app.data.model

data class Member(
    val id: String,
    @com.google.gson.annotations.SerializedName("userId") val userId: String,
    @com.google.gson.annotations.SerializedName("role") val role: String,
    @com.google.gson.annotations.SerializedName("status") val status: String? = null,
    @com.google.gson.annotations.SerializedName("leaveDeleteAt") val leaveDeleteAt: String? = null,
    @com.google.gson.annotations.SerializedName("userName") val userName: String? = null,
    @com.google.gson.annotations.SerializedName("displayName") val displayName: String? = null,
    @com.google.gson.annotations.SerializedName("phone") val phone: String? = null,
    @com.google.gson.annotations.SerializedName("companyName") val companyName: String? = null
) {
    /**
     * Exact, case-sensitive match; a null status gives false.
     */
    fun isPending() = status == "pending"
    /**
     * Any non-blank value counts and is not parsed; null or whitespace-only gives false.
     */
    fun isLeaveDeletePending() = !leaveDeleteAt.isNullOrBlank()
}
