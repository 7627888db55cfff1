/*
 * Wraps one deferred action as a Runnable: an integer kind picks which of twenty branches runs,
 * and two untyped slots carry that branch's arguments. Callers build an instance with a kind and a
 * matching pair of objects, then hand it to whatever thread or executor should run it. run() casts
 * the slots back to the types its branch expects, so a kind paired with objects of other types
 * fails with ClassCastException when run. Many branches pass the pair to a static or instance
 * method. A few do their own work, such as attaching views, draining pending callbacks or encoding
 * a bitmap.
 */
package androidx.camera.core.impl.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource

import activity.StatusEvent
import activity.LayoutModifierNode

import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView
import com.tencent.kuiklybase.android.KRCameraView
import com.elvaria.app.ZhujApplication
import com.elvaria.app.jalderel.adapter.ZhujNativeBridgeModule
import com.elvaria.app.jalderel.adapter.SnapshotResultRunnable
import com.elvaria.app.jalderel.camera.ZhujKRCameraView

import futures.CompletionSignal

import app.compose.SwitchSuspendLambda

import richtext.LayoutNodeWrapper

import layout.LayoutNode

import app.watermark2.ResultUtils

import results.FailedResult

import obtaro.TokenManager

import bridge.AnchoredPopup
import bridge.GlobalLayoutWatcher
import app.bridge2.MainThreadReceiver

import app.wrapper.LayoutParams

import tasks.TaskRunner

import modifier.DrawModifierNode

import focus.FocusChangeHandler

import camera.CameraCallback

import fonts.FontLoadCallback

import pending.PendingCallbacks

import callbacks.ClickAction
import callbacks.ResultCallback

import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService

/**
 * The fields are JvmField so Java callers read them directly; the class holds no other state, and
 * an instance runs the same branch each time it is run.
 */
class DispatchTask(
    @kotlin.jvm.JvmField
    val kind: Int,

    @kotlin.jvm.JvmField
    val first: Any?,

    @kotlin.jvm.JvmField
    val second: Any?
) : Runnable {

    /**
     * Builds kind 12, storing app in first and name in second; the application parameter is not
     * stored.
     */
    constructor(application: ZhujApplication, app: ZhujApplication, name: String?) : this(12, app, name)

    /**
     * The task goes into first and the layout node into second, the order branch 11 reads them in.
     */
    constructor(executor: LayoutNode, task: Runnable) : this(11, task, executor)

    override fun run() {
        // Values outside 0 to 18, for example 19 or -1, fall to the else branch, which expects a
        // Bitmap and a ResultCallback.
        when (kind) {
            0 -> Threads.a(first as Runnable?, second as CountDownLatch?)
            1 -> AudioSource.d(first as AudioSource?, second as BufferProvider<*>?)
            2 -> AudioSource.c(first as AudioSource.AudioSourceCallback?, second as Throwable?)
            3 -> AudioSource.f(first as AudioSource?, second as CompletionSignal?)
            4 -> AudioSource.i(first as AudioSource?, second as AudioSource.AudioSourceCallback?)
            5 -> LayoutModifierNode.`_access$addObserverForBackInvoker`(first as LayoutModifierNode, second as StatusEvent)
            6 -> KRCameraView.a(first as CameraCallback, second as KRCameraView)
            7 -> ZhujNativeBridgeModule.releaseTone(first as ZhujNativeBridgeModule, second as ToneGenerator)
            8 -> ZhujKRCameraView.notifyCallback(first as CameraCallback, second as ZhujKRCameraView)
            9 -> {
                val first = first as ClickAction
                val second = second as ExecutorService
                first.invoke()
                // Shutdown runs only after invoke returns normally; if invoke throws, the executor
                // is left running.
                second.shutdown()
            }
            10 -> {
                val first = first as Activity
                val second = second as LayoutNodeWrapper
                // The content view is added on top of the activity's existing content and fills it
                // in both dimensions.
                first.addContentView(second.contentView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                second.contentView().requestFocus()
                second.contentView().setOnFocusChangeListener(FocusChangeHandler(second, 3))
            }
            11 -> {
                val second = second as LayoutNode
                try {
                    (first as Runnable).run()
                } finally {
                    // onTaskDone runs whether the task returns or throws; a thrown exception still
                    // propagates out of run().
                    second.onTaskDone()
                }
            }
            12 -> {
                val first = first as ZhujApplication
                val second = second as String?
                try {
                    val result: Any = try {
                        TokenManager(first)
                    } catch (e: Throwable) {
                        ResultUtils.failure(e)
                    }
                    // A construction failure comes back as a FailedResult and becomes null here,
                    // so no task is launched when TokenManager cannot be created.
                    val manager = (if (result is FailedResult) null else result) as TokenManager?
                    if (manager != null) {
                        val block = SwitchSuspendLambda(manager, second, null, 8)
                        TaskRunner.runTask(DrawModifierNode.instance, block)
                    }
                } catch (e: Exception) {
                    // failures are deliberately ignored here
                }
            }
            13 -> KRRecyclerView.l(first as KRRecyclerView, second as LayoutParams)
            14 -> {
                val second = second as Typeface
                (first as FontLoadCallback).onFontRetrieved(second)
            }
            15 -> {
                val first = first as View
                val second = second as GlobalLayoutWatcher
                first.getViewTreeObserver().addOnGlobalLayoutListener(second)
            }
            16 -> {
                val first = first as MainThreadReceiver
                val second = second as Intent?
                first.callback.invoke(second)
            }
            17 -> {
                val first = first as AnchoredPopup
                val second = second as View
                val v = first.rootLayout.getValue() as FrameLayout
                v.getViewTreeObserver().addOnGlobalLayoutListener(first)
                // A view with no window token is not attached to a window yet, so the popup is
                // shown only once the anchor is attached and only if it is not already visible.
                if (!first.isShowing() && second.getWindowToken() != null) {
                    first.showAtLocation(second, Gravity.NO_GRAVITY, 0, 0)
                }
            }
            18 -> {
                val first = first as String?
                val second = second as String?
                (PendingCallbacks.callbacks.remove(first) as List<ResultCallback>?)?.forEach {
                    it.invoke(second)
                }
            }
            else -> {
                // encodes the bitmap as a PNG data URL and hands it over on the main thread
                val first = first as Bitmap
                val second = second as ResultCallback
                val stream = ByteArrayOutputStream()
                first.compress(Bitmap.CompressFormat.PNG, 100, stream)
                // NO_WRAP keeps the Base64 text on a single line with no line breaks, as the data
                // URL needs.
                val encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
                // The bitmap is recycled once it has been compressed, so the caller must not use
                // it afterwards.
                first.recycle()
                val dataUrl = "data:image/png;base64," + encoded
                // The callback is posted to the main looper, so it runs later on the main thread
                // even when run() was called on another thread.
                Handler(Looper.getMainLooper()).post(SnapshotResultRunnable(second, dataUrl, 2))
            }
        }
    }
}
