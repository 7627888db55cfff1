/*
 * Embeds a camera view as a Compose node and maps simple Kotlin parameters onto its attributes and
 * events. The first block sets facing, flash, zoom and the four callbacks, plus fixed high
 * resolution and auto-start. The second block gets the view as it and sets facing, flash, zoom and
 * callbacks again, but not resolution or auto-start.
 */
package com.elvaria.jalderel.camera

import androidx.compose.runtime.Composable
import com.tencent.kuiklybase.KRCameraView
import com.tencent.kuiklybase.KRCameraViewAttr
import com.tencent.kuiklybase.KRCameraViewEvent
import com.tencent.kuikly.compose.extension.MakeKuiklyComposeNode
import com.tencent.kuikly.compose.ui.Modifier

@Composable
fun ZhujJalderelCameraPreview(
    modifier: Modifier = Modifier,
    front: Boolean = false,
    flashOn: Boolean = false,
    zoom: Float = 1f,
    onCameraReady: () -> Unit = {},
    onError: (Int, String) -> Unit = { _, _ -> },
    onPermissionResult: (Boolean) -> Unit = {},
    onPhotoCaptured: (String) -> Unit = {},
    onReady: (KRCameraView) -> Unit = {}
) {
    // The camera attribute takes a string, so front = true maps to "front" and false maps to
    // "back".
    val lensFacing = if (front) "front" else "back"
    // The same pattern applies to flash: flashOn = false maps to "off".
    val flashMode = if (flashOn) "on" else "off"
    MakeKuiklyComposeNode(
        { KRCameraView() },
        modifier,
        {
            (viewAttr as KRCameraViewAttr).cameraFacing(lensFacing)
            (viewAttr as KRCameraViewAttr).flashMode(flashMode)
            (viewAttr as KRCameraViewAttr).resolution("high")
            (viewAttr as KRCameraViewAttr).zoom(zoom)
            (viewAttr as KRCameraViewAttr).autoStart(true)
            (viewEvent as KRCameraViewEvent).onCameraReady(onCameraReady)
            (viewEvent as KRCameraViewEvent).onError(onError)
            (viewEvent as KRCameraViewEvent).onPermissionResult(onPermissionResult)
            (viewEvent as KRCameraViewEvent).onPhotoCaptured(onPhotoCaptured)
        },
        {
            (it.viewAttr as KRCameraViewAttr).cameraFacing(lensFacing)
            (it.viewAttr as KRCameraViewAttr).flashMode(flashMode)
            (it.viewAttr as KRCameraViewAttr).zoom(zoom)
            (it.viewEvent as KRCameraViewEvent).onCameraReady(onCameraReady)
            (it.viewEvent as KRCameraViewEvent).onError(onError)
            (it.viewEvent as KRCameraViewEvent).onPermissionResult(onPermissionResult)
            (it.viewEvent as KRCameraViewEvent).onPhotoCaptured(onPhotoCaptured)
            // onReady runs after the attributes and events above are set, so the view it receives
            // already carries the current settings.
            onReady(it)
        },
    )
}
