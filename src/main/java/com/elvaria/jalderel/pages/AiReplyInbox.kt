/*
 * Keeps AI reply notices in memory, newest first. Each call replaces the whole list with a new one
 * built by prepending, filtering or mapping. Because of this, a list returned by snapshot is not
 * changed by later calls.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.zhujNowMillis

/** AI 回复通知的本地列表，最新的在前，最多保留 100 条 */
object AiReplyInbox {
    private var rows: List<AiReplyNotice> = emptyList()

    fun add(sessionId: String, body: String) {
        val sid = sessionId.trim()
        if (sid.isBlank()) return
        var summary = body.trim()
        if (summary.isBlank()) summary = "您的 AI 助手回复已生成"
        // A 50-character body becomes its first 40 characters plus "...", 43 characters in all.
        if (summary.length > 40) summary = summary.take(40) + "..."
        // The new notice plus at most 99 older ones keeps the list at 100 entries or fewer.
        val next = listOf(
            AiReplyNotice(
                id = "local_ai_${zhujNowMillis()}_${rows.size}",
                title = "AI 助手已完成回复",
                body = summary,
                sessionId = sid,
                createdAt = cloudUtcStamp(),
                read = false,
            ),
        ) + rows.take(99)
        rows = next
    }

    fun delete(id: String) {
        rows = rows.filter { it.id != id }
    }

    fun markAllRead() {
        rows = rows.map { if (it.read) it else it.copy(read = true) }
    }

    fun markRead(id: String) {
        rows = rows.map { if (it.id != id) it else it.copy(read = true) }
    }

    fun snapshot(): List<AiReplyNotice> = rows

    /** Now in UTC, as the server stamps its rows (2026-01-01T08:00:00Z). */
    private fun cloudUtcStamp(): String =
        java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
            .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(zhujNowMillis()))
}
