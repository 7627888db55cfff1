package com.elvaria.jalderel.pages

/**
 * Visible only in this file; equality and copy cover all seven fields.
 */
private data class SupportMsgRow(
    val id: String,
    val role: String,
    val type: String,
    val text: String,
    val mediaUrl: String,
    val duration: Int,
    val createdAt: String,
)
