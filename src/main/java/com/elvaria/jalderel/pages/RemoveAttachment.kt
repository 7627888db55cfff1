/*
 * Removes one attachment by a combined index over the uploaded URLs and then the pending queue,
 * and schedules a repaint.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun removeAttachment(
    index: Int,
    scope: CoroutineScope,
    imageUrls: MutableState<List<String>>,
    uploadQueue: MutableState<List<AiPendingUpload>>,
) {
    val u = imageUrls.value.size
    // With 3 uploaded URLs, index 4 removes queue entry 1.
    if (index < u) {
        imageUrls.value = imageUrls.value.filterIndexed { i, _ -> i != index }
    } else {
        // Indices past the uploaded images refer to the pending upload queue
        val qi = index - u
        uploadQueue.value = uploadQueue.value.filterIndexed { i, _ -> i != qi }
    }
    // The repaint is launched and not awaited, so the state change comes first.
    scope.launch { paintFrameAfterRemove() }
}
