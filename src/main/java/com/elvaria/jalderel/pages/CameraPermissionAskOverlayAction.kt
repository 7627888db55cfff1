/*
 * Pointer-input action that detects taps with an empty handler, so taps on this overlay do
 * nothing.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.ui.input.pointer.PointerInputScope

/** 接住点击，轻触回调为空。 */
internal suspend fun PointerInputScope.cameraPermissionAskOverlayAction() {
    detectTapGestures(onTap = {})
}
