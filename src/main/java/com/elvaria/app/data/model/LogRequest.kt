/*
 * Carries one daily log entry as a request body that Gson serializes. Every text field is a
 * non-null String, so callers must supply a value for each one, and photos defaults to an empty
 * list when no LogPhotoRequest items are attached.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, and weather and temperature use Gson's default
 * field naming, so the JSON keys match the property names exactly.
 */
data class LogRequest(
    @SerializedName("logDate") val logDate: String,
    val weather: String,
    @SerializedName("windForce") val windForce: String,
    val temperature: String,
    @SerializedName("productionRecord") val productionRecord: String,
    @SerializedName("qualitySafetyRecord") val qualitySafetyRecord: String,
    @SerializedName("materialsRecord") val materialsRecord: String,
    @SerializedName("remarkDay") val remarkDay: String,
    @SerializedName("remarkNight") val remarkNight: String,
    @SerializedName("logType") val logType: String,
    @SerializedName("constructionSummary") val constructionSummary: String,
    @SerializedName("supervisionWork") val supervisionWork: String,
    @SerializedName("clarificationHandling") val clarificationHandling: String,
    @SerializedName("safetyWork") val safetyWork: String,
    @SerializedName("safetyIssues") val safetyIssues: String,
    @SerializedName("handlingResults") val handlingResults: String,
    @SerializedName("managerName") val managerName: String,
    @SerializedName("recorderName") val recorderName: String,
    val photos: List<LogPhotoRequest> = emptyList(),
)
