package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

/**
 * A share with a known exported name fetches the exported URL as is. Otherwise a blank URL falls
 * back to the server name.
 */
internal suspend fun zhujAiDocShare(
    kind: String,
    serverName: String,
    exportedName: MutableState<String>,
    exportedUrl: MutableState<String>,
) = if (kind == "share" && !exportedName.value.isBlank()) {
    fetchAiFile(exportedUrl.value)
} else {
    fetchAiFile(exportedUrl.value.ifBlank { serverName })
}
