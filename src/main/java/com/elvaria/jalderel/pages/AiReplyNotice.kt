/*
 * Immutable value holding one notice's text, session id and read flag.
 */
package com.elvaria.jalderel.pages

data class AiReplyNotice(
    val id: String,
    val title: String,
    val body: String,
    val sessionId: String,
    val createdAt: String,
    val read: Boolean
)
