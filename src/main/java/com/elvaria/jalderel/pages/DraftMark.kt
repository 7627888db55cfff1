/*
 * Pairs a log date and a log type as strings, compared by value.
 */
package com.elvaria.jalderel.pages

data class DraftMark(
    val logDate: String,
    val logType: String,
)
