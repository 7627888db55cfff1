/*
 * Draws the message at a list index as a SupportBubble, highlighted when it is the playing one,
 * with two click handlers kept across recompositions.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav

// Renders one support message bubble; the callbacks are remembered per row.
class SupportMessageItemContent(
    private val items: List<SupportMsgRow>,
    private val peerBubble: Long,
    private val nav: ZhujNav,
    private val playingId: MutableState<String>,
    private val error: MutableState<String>
) {

    @Composable
    public operator fun invoke(itemsScope: LazyItemScope, index: Int) {
        val row = items[index]
        // Reading playingId.value here makes the row recompose whenever playback moves to another
        // message.
        val selected = playingId.value == row.id
        val outBurn = peerBubble
        // Keyed only on nav, because this action does not capture the row.
        val onPlay = androidx.compose.runtime.remember(
            nav
        ) {
            com.elvaria.jalderel.pages.SupportPreviewAction(nav)
        }

        // Rebuilt when the row or nav changes, since this action captures the row itself.
        val onRetry = androidx.compose.runtime.remember(
            row,
            nav
        ) {
            com.elvaria.jalderel.pages.SupportPlayVoiceAction(row, nav, error, playingId)
        }
        SupportBubble(row, selected, outBurn, onPlay, onRetry)
    }
}
