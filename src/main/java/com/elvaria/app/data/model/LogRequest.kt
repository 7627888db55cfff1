package com.elvaria.app.data.model

import d6.b_2

/**
 * Every text field is a required non-null String, so callers must pass an empty value explicitly.
 * Only photos has a default (an empty list), so a log without photos can omit it.
 */
data class LogRequest(
    @b_2("logDate") val logDate: String,
    val weather: String,
    @b_2("windForce") val windForce: String,
    val temperature: String,
    @b_2("productionRecord") val productionRecord: String,
    @b_2("qualitySafetyRecord") val qualitySafetyRecord: String,
    @b_2("materialsRecord") val materialsRecord: String,
    @b_2("remarkDay") val remarkDay: String,
    @b_2("remarkNight") val remarkNight: String,
    @b_2("logType") val logType: String,
    @b_2("constructionSummary") val constructionSummary: String,
    @b_2("supervisionWork") val supervisionWork: String,
    @b_2("clarificationHandling") val clarificationHandling: String,
    @b_2("safetyWork") val safetyWork: String,
    @b_2("safetyIssues") val safetyIssues: String,
    @b_2("handlingResults") val handlingResults: String,
    @b_2("managerName") val managerName: String,
    @b_2("recorderName") val recorderName: String,
    val photos: List<LogPhotoRequest> = emptyList(),
)
