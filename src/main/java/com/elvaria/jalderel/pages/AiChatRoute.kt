package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/**
 * Reads sessionId and shellTab from the route; sessionId is passed on without checks.
 */
internal val aiChatRoute: @Composable (NavParams) -> Unit = { params ->
    val sessionId = str(params, "sessionId")
    val shellTab = str(params, "shellTab").toIntOrNull()
    // A missing or non-numeric shellTab falls back to tab 3
    ZhujAiChat(sessionId, shellTab = shellTab ?: 3)
}
