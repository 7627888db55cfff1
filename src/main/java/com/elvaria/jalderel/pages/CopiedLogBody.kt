/*
 * Holds the twelve text sections of a copied log body as a file-private value, with data-class
 * equality and copy.
 */
package com.elvaria.jalderel.pages

private data class CopiedLogBody(
    val production: String,
    val quality: String,
    val materials: String,
    val summary: String,
    val supervisionWork: String,
    val clarification: String,
    val safetyWork: String,
    val safetyIssues: String,
    val handlingResults: String,
    val remarkDay: String,
    val remarkNight: String,
    val key: String,
)
