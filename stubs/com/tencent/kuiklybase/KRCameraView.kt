// Stand-in for the framework add-on's page-side camera view (com.tencent.kuiklybase.KRCameraView and its attr/event), shown by the render view exported as "KRCameraView".
package com.tencent.kuiklybase

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.Event

class KRCameraView : DeclarativeBaseView<KRCameraViewAttr, KRCameraViewEvent>() {
    override fun viewName(): String = "KRCameraView"

    override fun createAttr(): KRCameraViewAttr = KRCameraViewAttr()

    override fun createEvent(): KRCameraViewEvent = KRCameraViewEvent()

    /** Asks the render view for a photo; it answers through onPhotoCaptured {path} or onError. */
    fun takePicture() {
        performTaskWhenRenderViewDidLoad { renderView?.callMethod("takePicture", null, null) }
    }
}

class KRCameraViewAttr : Attr() {
    fun cameraFacing(facing: String) = with("cameraFacing", facing)

    fun flashMode(mode: String) = with("flashMode", mode)

    fun resolution(resolution: String) = with("resolution", resolution)

    fun zoom(zoom: Float) = with("zoom", zoom)

    fun autoStart(autoStart: Boolean) = with("autoStart", autoStart)
}

/** Event data the render view sends: onError {code, message}, onPermissionResult {granted}, onPhotoCaptured {path}. */
class KRCameraViewEvent : Event() {
    fun onCameraReady(handler: () -> Unit) = register("onCameraReady") { handler() }

    fun onError(handler: (Int, String) -> Unit) =
        register("onError") { data -> handler(data?.optInt("code") ?: 0, data?.optString("message") ?: "") }

    fun onPermissionResult(handler: (Boolean) -> Unit) =
        register("onPermissionResult") { data -> handler(data?.optBoolean("granted") ?: false) }

    fun onPhotoCaptured(handler: (String) -> Unit) =
        register("onPhotoCaptured") { data -> handler(data?.optString("path") ?: "") }
}
