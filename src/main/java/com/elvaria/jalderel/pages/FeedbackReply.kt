/*
 * Holds one reply's author name, text and creation time as strings.
 */
package com.elvaria.jalderel.pages

internal data class FeedbackReply(
    val name: String,
    val content: String,
    val createdAt: String
)
