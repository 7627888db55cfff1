package com.elvaria.jalderel.pages

import kotlinx.coroutines.delay

// Dismisses the capture overlay if processing is still going on after 40 seconds.
private suspend fun WatermarkPageViewModel.submitSafetyTimeout() {
    // Cancelling this coroutine during the delay skips the dismissal entirely.
    delay(40_000L)
    if (_state.value.capturing || !hd.r_2.Y0(_state.value.progressText)) {
        // An existing local error is shown in place of the timeout text.
        dismissCaptureOverlay(_state.value.localError ?: "处理超时")
    }
}
