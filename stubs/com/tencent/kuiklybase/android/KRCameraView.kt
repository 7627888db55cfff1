// Stand-in for the framework add-on's render-side camera view (com.tencent.kuiklybase.android.KRCameraView): keeps the page's camera props
// and event handlers for the host's camera view to use; it shows no preview of its own.
package com.tencent.kuiklybase.android

import android.content.Context
import android.widget.FrameLayout
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback

open class KRCameraView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport {
    var cameraFacing: String = "back"
    var flashMode: String = "off"
    var resolution: String = "high"
    var zoom: Float = 1f
    var autoStart: Boolean = false
    private val eventCallbacks = HashMap<String, KuiklyRenderCallback>()

    @Suppress("UNCHECKED_CAST")
    override fun setProp(propKey: String, propValue: Any): Boolean {
        when (propKey) {
            "cameraFacing" -> cameraFacing = propValue as String
            "flashMode" -> flashMode = propValue as String
            "resolution" -> resolution = propValue as String
            "zoom" -> zoom = (propValue as Number).toFloat()
            "autoStart" -> autoStart = propValue as Boolean
            "onCameraReady", "onError", "onPermissionResult", "onPhotoCaptured" ->
                eventCallbacks[propKey] = propValue as KuiklyRenderCallback
            else -> return false
        }
        return true
    }

    /** Sends [eventName] with [data] to the page's handler, if it set one. */
    fun fireEvent(eventName: String, data: Map<String, Any?>?) {
        eventCallbacks[eventName]?.invoke(data)
    }
}
