package com.elvaria.jalderel.camera

import com.tencent.kuiklybase.KRCameraView

fun KRCameraView.focusAt(x: Float, y: Float) {
    // Focus point is given in normalized 0..1 view coordinates
    val cx = x.coerceIn(0f, 1f)
    val cy = y.coerceIn(0f, 1f)
    performTaskWhenRenderViewDidLoad {
        renderView?.callMethod("focusAt", """{"x":$cx,"y":$cy}""", null)
    }
}
