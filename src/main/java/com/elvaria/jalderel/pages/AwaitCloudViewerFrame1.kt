package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/** paintJalderelFrame 为 suspend，须在页面协程中 await。 */
private suspend fun awaitCloudViewerFrame1() {
    // Runs on the caller's coroutine; returns once the frame call returns.
    paintJalderelFrame()
}
