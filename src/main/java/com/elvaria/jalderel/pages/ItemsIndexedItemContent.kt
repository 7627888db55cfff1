/*
 * Draws one chat message by index as a LegacyBubble. Its action handler is an OpenAiDocHandler
 * built from the keyboard-dismiss callback and nav.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav
import app.model.ChatMessage

class ItemsIndexedItemContent(
    private val items: List<ChatMessage>,
    private val dismissKeyboard: () -> Unit,
    private val nav: ZhujNav,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Kept across recompositions and rebuilt only when dismissKeyboard or nav changes.
        val onAction = remember(dismissKeyboard, nav) { OpenAiDocHandler(dismissKeyboard, nav) }
        LegacyBubble(item, onAction)
    }
}
