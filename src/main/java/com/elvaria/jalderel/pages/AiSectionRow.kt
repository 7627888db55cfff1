/*
 * Immutable row pairing a labelled text value with an integer limit and a key.
 */
package com.elvaria.jalderel.pages

internal data class AiSectionRow(
    val label: String,
    val value: String,
    val limit: Int,
    val key: String
)
