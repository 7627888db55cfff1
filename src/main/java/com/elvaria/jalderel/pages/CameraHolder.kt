/*
 * Holds the camera view and its four callbacks, each a no-op until assigned, so firing one early
 * does nothing.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuiklybase.KRCameraView

/** 相机视图及其回调的持有者；回调默认什么也不做 */
internal class CameraHolder {
    var view: KRCameraView? = null

    var onReady: () -> Unit = {}

    var onError: (String) -> Unit = {}

    var onDenied: () -> Unit = {}

    var onPhoto: (String) -> Unit = {}
}
