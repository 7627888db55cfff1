/*
 * Pairs a session id with an optional title and a ChatMessage history that defaults to an empty
 * list.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class SessionMessages(
    @SerializedName("sessionId") val sessionId: String,
    val title: String? = null,
    val history: List<ChatMessage> = emptyList(),
)
