package com.elvaria.jalderel.pages

/**
 * Equality and copy cover all seven fields.
 */
data class SupportMsgRow(
    val id: String,
    val role: String,
    val type: String,
    val text: String,
    val mediaUrl: String,
    val duration: Int,
    val createdAt: String,
)
