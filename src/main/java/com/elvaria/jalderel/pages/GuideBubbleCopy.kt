/*
 * Pairs the title and body text shown in a guide bubble.
 */
package com.elvaria.jalderel.pages

internal data class GuideBubbleCopy(
    val title: String,
    val body: String
)
