package com.elvaria.app.data.model

/** 消息附件 */
data class ChatAttachment(
    val type: String,
    val name: String,
    val url: String
)
