/*
 * Shows a CameraX preview inside the render view and takes photos for the page, reporting results
 * back as events. startCamera asks the process-wide camera provider for an instance on the main
 * thread. When a camera exists for the page's facing, it keeps the provider and calls bind. bind
 * checks that the CAMERA permission is held, then binds a Preview and an ImageCapture to a
 * lifecycle owner. Only a successful bind fills preview and capture, and those two fields decide
 * whether setProp rebinds, whether call takes the picture itself, and what unbind releases.
 */
package com.elvaria.app.jalderel.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ExperimentalCameraProviderConfiguration
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import com.tencent.kuiklybase.android.KRCameraView
import java.io.File

/**
 * The "KRCameraView" the host exports; the host activity hands it the camera permission result (request 14609).
 * Where CameraX finds a camera for the page's facing, the view binds a preview and an ImageCapture to the activity's
 * lifecycle and takes the shot through it (flash as the page's flashMode says); where it finds none (as under
 * Robolectric), the stand-in's ready call and solid frame stay.
 */
class ZhujKRCameraView(context: Context) : KRCameraView(context) {
    /**
     * Set only once startCamera has found a usable camera; onPermissionResult and bind do nothing
     * while it is null.
     */
    private var cameras: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var capture: ImageCapture? = null

    /**
     * The result reaches the page first. A bind follows only when the provider is known, nothing
     * is bound yet and the view is on screen, so a grant that arrives early or twice binds once.
     */
    fun onPermissionResult(granted: Boolean) {
        fireEvent("onPermissionResult", mapOf("granted" to granted))
        if (granted && cameras != null && capture == null && isAttachedToWindow) bind()
    }

    override fun startCamera() {
        val future = provider(context)
        // The listener runs on the main executor, so bind and the fallback touch the view on the
        // UI thread.
        future.addListener({
            val found = runCatching { future.get() }.getOrNull()
            // A failed provider future and a throwing hasCamera both count as having no camera and
            // fall back to the base class.
            if (found == null || !runCatching { found.hasCamera(selector()) }.getOrDefault(false)) {
                super.startCamera()
            } else if (isAttachedToWindow) {
                cameras = found
                bind()
            }
        }, ContextCompat.getMainExecutor(context))
    }

    private fun selector() =
        if (cameraFacing == "front") CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA

    private fun flash() = when (flashMode) {
        "on" -> ImageCapture.FLASH_MODE_ON
        "auto" -> ImageCapture.FLASH_MODE_AUTO
        else -> ImageCapture.FLASH_MODE_OFF
    }

    private fun bind() {
        val provider = cameras ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Walks the wrapper chain through baseContext until a context that is not a wrapper
            // ends it. Without an Activity no request is made, yet bind still returns and waits
            // for onPermissionResult.
            val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
            activity?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.CAMERA), 14609) }
            return
        }
        // Without a view-tree owner or a context that is an owner, nothing binds and no event
        // fires.
        val owner = findViewTreeLifecycleOwner() ?: context as? LifecycleOwner ?: return
        // Releases this view's earlier use cases first, so a rebind after a facing change replaces
        // them rather than adding to them.
        unbind()
        // Reuses the PreviewView at child 0, or inserts one there that fills the view (-1 is
        // MATCH_PARENT).
        val surface = (getChildAt(0) as? PreviewView) ?: PreviewView(context).also { addView(it, 0, LayoutParams(-1, -1)) }
        val nextPreview = Preview.Builder().build().also { it.surfaceProvider = surface.surfaceProvider }
        val nextCapture = ImageCapture.Builder().setFlashMode(flash()).build()
        try {
            provider.bindToLifecycle(owner, selector(), nextPreview, nextCapture)
            // The fields are set only after bindToLifecycle has succeeded. On failure they stay
            // null from unbind, so call falls back to the base class and setProp does not rebind.
            preview = nextPreview
            capture = nextCapture
            fireEvent("onCameraReady", null)
        } catch (e: Exception) {
            fireEvent("onError", mapOf("code" to -1, "message" to (e.message ?: "")))
        }
    }

    private fun unbind() {
        // Unbinds only the use cases this view bound, leaving others on the shared provider alone;
        // the provider is kept for a later bind.
        val used = listOfNotNull(preview, capture)
        if (used.isNotEmpty()) cameras?.unbind(*used.toTypedArray())
        preview = null
        capture = null
    }

    override fun setProp(propKey: String, propValue: Any): Boolean {
        // The facing is read before the base class applies the prop, so a change can be seen.
        // Flash is reapplied after every prop. A facing change rebinds only once a capture exists,
        // since a later first bind reads the new facing anyway.
        val facing = cameraFacing
        val known = super.setProp(propKey, propValue)
        capture?.flashMode = flash()
        if (facing != cameraFacing && capture != null) bind()
        return known
    }

    override fun onDetachedFromWindow() {
        unbind()
        super.onDetachedFromWindow()
    }

    /**
     * Only takePicture with a bound capture is handled here; everything else goes to the base
     * class. The method returns null at once, and the result arrives later as onPhotoCaptured with
     * the file path or as onError with CameraX's error code.
     */
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val shot = capture
        if (method != "takePicture" || shot == null) return super.call(method, params, callback)
        // Each shot goes to cacheDir/camera-shots/<epoch millis>.jpg; mkdirs creates the folder on
        // first use.
        val out = File(context.cacheDir, "camera-shots/${System.currentTimeMillis()}.jpg")
        out.parentFile?.mkdirs()
        shot.takePicture(
            ImageCapture.OutputFileOptions.Builder(out).build(),
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    fireEvent("onPhotoCaptured", mapOf("path" to out.absolutePath))
                }

                override fun onError(exception: ImageCaptureException) {
                    fireEvent("onError", mapOf("code" to exception.imageCaptureError, "message" to (exception.message ?: "")))
                }
            },
        )
        return null
    }

    private companion object {
        /**
         * Shared by every instance, so configureInstance runs at most once per process, and
         * getInstance then uses that configuration.
         */
        private var configured = false

        /** CameraX's Camera2 config, set once: the app's manifest carries no default config provider. */
        @OptIn(ExperimentalCameraProviderConfiguration::class)
        fun provider(context: Context): com.google.common.util.concurrent.ListenableFuture<ProcessCameraProvider> {
            if (!configured) {
                configured = true
                ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig())
            }
            return ProcessCameraProvider.getInstance(context)
        }
    }
}
