package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

/**
 * A share with a known exported name passes the URL as is. Otherwise a blank URL is sent as null.
 */
internal suspend fun zhujAiDocShare(
    kind: String,
    serverName: String,
    exportedName: MutableState<String>,
    exportedUrl: MutableState<String>,
) = if (kind == "share" && !exportedName.value.isBlank()) {
    ai(ZhujJalderelServices).shareAiSession(serverName, exportedUrl.value)
} else {
    ai(ZhujJalderelServices).shareAiSession(serverName, exportedUrl.value.ifBlank { null })
}
