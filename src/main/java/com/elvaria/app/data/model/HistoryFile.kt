/*
 * Describes one stored file record; Gson maps each annotated field to the JSON key of the same
 * name.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only originalName, deletedAt and expiresAt may be null; id, fileType, fileUrl and createdAt are
 * required.
 */
data class HistoryFile(
    val id: String,
    @SerializedName("fileType")
    val fileType: String,
    @SerializedName("originalName")
    val originalName: String? = null,
    @SerializedName("fileUrl")
    val fileUrl: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("deletedAt")
    val deletedAt: String? = null,
    @SerializedName("expiresAt")
    val expiresAt: String? = null,
)
