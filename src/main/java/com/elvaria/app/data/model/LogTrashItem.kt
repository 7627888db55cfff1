package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** 日志删除回收站条目。 */
data class LogTrashItem(
    val id: String,
    @SerializedName("logDate") val logDate: String,
    @SerializedName("logType") val logType: String? = null,
    @SerializedName("authorId") val authorId: String? = null,
    @SerializedName("authorName") val authorName: String? = null,
    @SerializedName("deletedAt") val deletedAt: String? = null,
    @SerializedName("deletedBy") val deletedBy: String? = null,
    @SerializedName("deletedByName") val deletedByName: String? = null,
    @SerializedName("expiresAt") val expiresAt: String? = null,
    @SerializedName("firstSavedAt") val firstSavedAt: String? = null,
    @SerializedName("isLocked") val isLocked: Boolean? = null,
    @SerializedName("canRestore") val canRestore: Boolean? = null,
    @SerializedName("canPermanentDelete") val canPermanentDelete: Boolean? = null,
    val summary: String? = null,
)
