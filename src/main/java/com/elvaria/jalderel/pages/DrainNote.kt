/*
 * Holds uploaded, failed and waiting counts, each zero by default, plus an optional message.
 */
package com.elvaria.jalderel.pages

data class DrainNote(
    val uploaded: Int = 0,
    val failed: Int = 0,
    val waiting: Int = 0,
    val message: String? = null,
)
