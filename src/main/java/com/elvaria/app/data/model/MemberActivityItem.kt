/*
 * Holds one member's activity counts and recent entries parsed from JSON, where the entries may
 * arrive under either of two keys and effectiveRecent picks one.
 */
package com.elvaria.app.data.model

/** Thống kê hoạt động của một thành viên */
data class MemberActivityItem(
    @com.google.gson.annotations.SerializedName("userId") val userId: String? = null,
    val name: String? = null,
    val username: String? = null,
    @com.google.gson.annotations.SerializedName("displayName") val displayName: String? = null,
    val role: String? = null,
    @com.google.gson.annotations.SerializedName("logCount") val logCount: Int = 0,
    @com.google.gson.annotations.SerializedName("photoCount") val photoCount: Int = 0,
    @com.google.gson.annotations.SerializedName("attendanceCount") val attendanceCount: Int = 0,
    val recent: List<MemberActivityEntry>? = null,
    @com.google.gson.annotations.SerializedName("recentEntries") val recentEntries: List<MemberActivityEntry>? = null
) {
    /**
     * Prefers recent when non-empty, then recentEntries, then an empty list; e.g. recent empty and
     * recentEntries null gives an empty list.
     */
    val effectiveRecent: List<MemberActivityEntry>
        get() = recent?.takeIf { it.isNotEmpty() } ?: recentEntries ?: emptyList()
}
