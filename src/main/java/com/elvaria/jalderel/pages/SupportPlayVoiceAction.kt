/*
 * Toggles one voice message's playback through the native layer, mirroring the result into shared
 * playing and error state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav

internal class SupportPlayVoiceAction(
    private val item: SupportMsgRow,
    private val nav: ZhujNav,
    private val error: MutableState<String>,
    private val playingId: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (item.mediaUrl.isBlank()) {
            error.value = "这条语音没有地址"
            return
        }
        val state = nav.native().toggleVoice(item.id, item.mediaUrl)
        // Only "playing" marks this item; any other state clears playingId, and a state starting
        // with "ERR:" is also copied whole into error.
        playingId.value = if (state == "playing") item.id else ""
        if (state.startsWith("ERR:")) error.value = state
    }
}
