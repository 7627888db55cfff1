package com.elvaria.jalderel.pages

/**
 * Title and body text shown in one guide bubble.
 */
private data class GuideBubbleCopy(
    val title: String,
    val body: String
)
