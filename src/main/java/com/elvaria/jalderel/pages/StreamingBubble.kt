/*
 * Shows the reply being generated by wrapping the current streaming text in a temporary assistant
 * ChatMessage for LegacyBubble.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.model.ChatMessage
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

/** 流式气泡：展示正在生成的回复，尚无内容时显示占位文字。 */
internal class StreamingBubble(
    private val streaming: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val text = streaming.value
        // Blank text shows the placeholder instead, and regenerate does nothing for this bubble.
        LegacyBubble(
            ChatMessage(role = "assistant", content = if (text.isBlank()) "思考中…" else text),
            onRegenerate = { _, _ -> },
        )
    }
}
