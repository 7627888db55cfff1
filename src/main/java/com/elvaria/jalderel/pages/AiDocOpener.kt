package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope

/** Opens the AI document page for [fileId] through [openAiDocProbed]. */
suspend fun CoroutineScope.openAiDocFromDashboard(
    nav: ZhujNav,
    fileId: String,
    fileName: String,
) {
    // Suspends until openAiDocProbed completes; all arguments pass through unchanged.
    openAiDocProbed(nav, fileId, fileName)
}
