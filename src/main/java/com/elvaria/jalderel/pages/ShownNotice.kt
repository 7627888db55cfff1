package com.elvaria.jalderel.pages

/** 已展示的通知记录 */
internal data class ShownNotice(
    val id: String,
    val title: String,
    val body: String,
    val createdAt: String,
    val category: String,
    val isRead: Boolean,
    val sessionId: String,
)
