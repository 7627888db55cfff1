/*
 * Holds one log record for Gson to map to and from JSON. Every @SerializedName key equals its
 * property name, so renaming a property in Kotlin leaves its JSON key unchanged. Only id and
 * logDate are non-null and have no default. Every other field is nullable and defaults to null
 * when the class is built in Kotlin code.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Dates and times such as logDate, deletedAt and expiresAt stay raw strings, and nothing here
 * parses them. The Boolean flags and the photos list are nullable, so callers must handle null
 * apart from false or an empty list.
 */
data class LogEntry(
    val id: String,
    @SerializedName("logDate") val logDate: String,
    @SerializedName("logType") val logType: String? = null,
    val weather: String? = null,
    @SerializedName("windForce") val windForce: String? = null,
    val temperature: String? = null,
    @SerializedName("productionRecord") val productionRecord: String? = null,
    @SerializedName("qualitySafetyRecord") val qualitySafetyRecord: String? = null,
    @SerializedName("materialsRecord") val materialsRecord: String? = null,
    @SerializedName("remarkDay") val remarkDay: String? = null,
    @SerializedName("remarkNight") val remarkNight: String? = null,
    @SerializedName("creatorName") val creatorName: String? = null,
    @SerializedName("firstSavedAt") val firstSavedAt: String? = null,
    // 监理字段
    @SerializedName("constructionSummary") val constructionSummary: String? = null,
    @SerializedName("supervisionWork") val supervisionWork: String? = null,
    @SerializedName("clarificationHandling") val clarificationHandling: String? = null,
    @SerializedName("safetyWork") val safetyWork: String? = null,
    @SerializedName("safetyIssues") val safetyIssues: String? = null,
    @SerializedName("handlingResults") val handlingResults: String? = null,
    @SerializedName("managerName") val managerName: String? = null,
    @SerializedName("recorderName") val recorderName: String? = null,
    @SerializedName("photos") val photos: List<LogPhoto>? = null,
    @SerializedName("isLocked") val isLocked: Boolean? = null,
    @SerializedName("createdById") val createdById: String? = null,
    // 回收站字段
    @SerializedName("inTrash") val inTrash: Boolean? = null,
    @SerializedName("deletedAt") val deletedAt: String? = null,
    @SerializedName("deletedByName") val deletedByName: String? = null,
    @SerializedName("expiresAt") val expiresAt: String? = null,
    @SerializedName("canRestore") val canRestore: Boolean? = null,
    @SerializedName("canPermanentDelete") val canPermanentDelete: Boolean? = null,
)
