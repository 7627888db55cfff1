package com.elvaria.jalderel.pages

/** 云库照片。 */
data class CloudLibraryPhoto(
    val id: String,
    val url: String,
    val projectId: String,
    val timestamp: String,
    val fileSize: Long,
    val area: String,
    val content: String,
    val location: String,
    val weather: String,
    val viewLocked: Boolean,
    val clearDaysLeft: Int?,
    val retentionDaysLeft: Int?,
    val ownerId: String,
    val deletedAt: String,
    val deletedBy: String,
    val deletedByName: String,
    val expiresAt: String,
    val projectName: String = "",
    val contractor: String = "",
    val temperature: String = "",
    val wind: String = "",
    val lat: String = "",
    val lng: String = "",
    val antiCode: String = "",
    val annotatedFrom: String = "",
    val markupReady: Boolean = false
)
