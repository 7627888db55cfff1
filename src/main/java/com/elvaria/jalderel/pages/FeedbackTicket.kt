/*
 * Describes a feedback ticket, with status, category and timestamp as plain strings alongside its
 * reply list.
 */
package com.elvaria.jalderel.pages

internal data class FeedbackTicket(
    val id: String,
    val title: String,
    val description: String,
    val category: String,
    val status: String,
    val reply: String,
    val replies: List<FeedbackReply>,
    val createdAt: String
)
