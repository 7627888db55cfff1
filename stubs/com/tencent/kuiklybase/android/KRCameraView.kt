// Stand-in for the framework add-on's render-side camera view (com.tencent.kuiklybase.android.KRCameraView): keeps the page's camera props
// and event handlers for the host's camera view to use; it shows no preview of its own. With no camera to read, a
// "takePicture" call gives a solid frame (a JPEG in the cache directory) as the shot.
package com.tencent.kuiklybase.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.FrameLayout
import java.io.File
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback

open class KRCameraView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport {
    var cameraFacing: String = "back"
    var flashMode: String = "off"
    var resolution: String = "high"
    var zoom: Float = 1f
    var autoStart: Boolean = false
    private val eventCallbacks = HashMap<String, KuiklyRenderCallback>()

    /** The point the page last asked to focus on ({"x":…,"y":…}, 0..1 of the view); a host view with a camera focuses there. */
    var focusPoint: String? = null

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

    /** Started on its own (autoStart) once shown. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) startCamera()
    }

    /** The stand-in has no camera to open: it is ready at once. A host view with a camera opens it here. */
    protected open fun startCamera() {
        post { fireEvent("onCameraReady", null) }
    }

    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        if (method == "focusAt") focusPoint = params
        if (method != "takePicture") return super.call(method, params, callback)
        val frame = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888)
        frame.eraseColor(if (cameraFacing == "front") Color.DKGRAY else Color.GRAY)
        val out = File(context.cacheDir, "camera-shots/${System.currentTimeMillis()}.jpg")
        out.parentFile?.mkdirs()
        out.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        frame.recycle()
        fireEvent("onPhotoCaptured", mapOf("path" to out.absolutePath))
        return null
    }

    /** Sends [eventName] with [data] to the page's handler, if it set one. */
    fun fireEvent(eventName: String, data: Map<String, Any?>?) {
        eventCallbacks[eventName]?.invoke(data)
    }
}
