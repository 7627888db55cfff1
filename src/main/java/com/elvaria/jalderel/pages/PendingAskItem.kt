/*
 * Lazy-list item that shows the pending question as a user chat bubble, reading its text from
 * state on each composition; the bubble callback does nothing.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.ChatMessage

internal class PendingAskItem(
    private val pendingAsk: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        LegacyBubble(ChatMessage(role = "user", content = readPendingAsk(pendingAsk))) { _, _ -> }
    }
}
