/*
 * Runs one of several unrelated UI actions on a payload, chosen by kind. Each branch casts the
 * payload to the type it expects, so a mismatched pair throws ClassCastException. Kind 0 drives a
 * fling scroll that reposts itself each animation frame until stopped, and kind 1 delivers a
 * page's pending callbacks. Other kinds finish activities, rebuild a menu, settle a bottom sheet,
 * resume a continuation or re-enable a view, and re-enabling is also the fallback for every
 * unlisted kind.
 */
package ui.actions

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import app.actionbar.SaveLogReminderContinuation
import app.bridge.PageCallbacks
import app.cache.MultiTypeHandler
import app.coroutines.CancellableContinuationImpl
import app.list.NestedListView
import app.menu.MenuBuilder
import app.sheet.SheetState
import app.util.AppUtils
import app.watermark.WatermarkLoader
import app.web.ActivityHolder
import app.widget.MenuPresenter
import com.alipay.sdk.app.PayResultActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.tencent.kuikly.core.manager.BridgeManager

class ActionRunnable(val payload: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fling = payload as Fling
                val view = fling.view
                val scroller = fling.animator
                if (!fling.running) {
                    return
                }
                // On the first frame the scroller clock starts now, with no stop time and progress
                // at one half.
                if (fling.firstFrame) {
                    fling.firstFrame = false
                    val current = AnimationUtils.currentAnimationTimeMillis()
                    scroller.startTime = current
                    scroller.stopTime = -1L
                    scroller.lastTime = current
                    scroller.progress = 0.5f
                }
                // Stops once a stop time is set and its duration has also elapsed, or when the
                // list can no longer scroll.
                if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.duration || !fling.canScroll()) {
                    fling.running = false
                    return
                }
                // A single ACTION_CANCEL (action 3) is sent so the view ends any touch it was
                // tracking before scrolling begins.
                if (fling.sendCancel) {
                    fling.sendCancel = false
                    val uptime = SystemClock.uptimeMillis()
                    val cancel = MotionEvent.obtain(uptime, uptime, 3, 0f, 0f, 0)
                    view.onTouchEvent(cancel)
                    cancel.recycle()
                }
                if (scroller.lastTime == 0L) {
                    throw RuntimeException("Cannot compute scroll delta before calling start()")
                }
                val currentTime = AnimationUtils.currentAnimationTimeMillis()
                val t = scroller.interpolate(currentTime)
                val deltaTime = currentTime - scroller.lastTime
                scroller.lastTime = currentTime
                // The factor 4t - 4t² is 0 at t=0 and t=1 and peaks at 1 when t=0.5. For example,
                // t=0.5, 16 ms elapsed and scale 10 give a delta of 160.
                val delta = (deltaTime * (t * 4.0f + -4.0f * t * t) * scroller.scale).toInt()
                fling.recycler.scrollListBy(delta)
                // Reposting runs this same branch on the next frame until one of the checks above
                // returns.
                view.postOnAnimation(this)
            }
            1 -> {
                val id = payload as String
                // Callbacks receive true when no native bridge is registered for this page id.
                val isError = !BridgeManager.containNativeBridge(id)
                var callbacks: MutableList<(Boolean) -> Unit>?
                synchronized(PageCallbacks) {
                    callbacks = PageCallbacks.pendingCallbacks.remove(id)
                    PageCallbacks.pageStates.put(id, false)
                }
                if (!callbacks.isNullOrEmpty()) {
                    BridgeManager.setCurrentPageId(id)
                    for (callback in callbacks!!) {
                        // A throwing callback is reported to the bridge as a stack trace string,
                        // and the remaining callbacks still run.
                        try {
                            callback.invoke(isError)
                        } catch (t: Throwable) {
                            val stackTrace = WatermarkLoader.stackTraceToString(t)
                            BridgeManager.callExceptionMethod(stackTrace)
                        }
                    }
                }
            }
            2 -> {
                try {
                    val handler = payload as MultiTypeHandler
                    MultiTypeHandler.pruneLogFiles(handler)
                } catch (throwable: Exception) {
                    AppUtils.logThrowable(throwable)
                }
            }
            3 -> {
                val editText = (payload as TextInputLayout).c.g
                editText.performClick()
                editText.jumpDrawablesToCurrentState()
            }
            4 -> {
                val presenter = payload as MenuPresenter
                presenter.setDragState(0)
            }
            5 -> {
                val activity = payload as Activity
                activity.finish()
            }
            6 -> {
                val bar = payload as SaveLogReminderContinuation
                val callback = bar.windowCallback
                val menu = bar.getMenu()
                // Item-change dispatch is paused while the menu is cleared and rebuilt, and
                // resumed in finally even if a callback throws. A menu that is not a MenuBuilder
                // is rebuilt without pausing.
                val builder = menu as? MenuBuilder
                if (builder != null) {
                    builder.stopDispatchingItemsChanged()
                }
                try {
                    menu.clear()
                    // If the window callback declines to create or prepare panel 0, the menu is
                    // left empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    if (builder != null) {
                        builder.startDispatchingItemsChanged()
                    }
                }
            }
            7 -> {
                val listView = payload as NestedListView
                listView.stateDrawable = null
                listView.drawableStateChanged()
            }
            8 -> {
                val toolbar = payload as Toolbar
                toolbar.v()
            }
            9 -> {
                val sheetState = payload as SheetState
                sheetState.posted = false
                val behavior = sheetState.behavior as BottomSheetBehavior<*>
                val dragHelper = behavior.M
                // settleTo is called again with the same target each time the drag helper reports
                // it is still settling.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sheetState.settleTo(sheetState.targetState)
                } else if (behavior.L == 2) {
                    behavior.C(sheetState.targetState)
                }
            }
            10 -> {
                val activity = payload as PayResultActivity
                activity.finish()
            }
            11 -> {
                val cancellable = payload as CancellableContinuationImpl<Unit>
                // Resumes with Unit and passes no cancellation handler.
                cancellable.resume(Unit, null)
            }
            12 -> {
                val holder = payload as ActivityHolder
                holder.activity.finish()
            }
            else -> {
                // Every kind not matched above, including negative values and values above 12,
                // lands here.
                val view = payload as View
                view.isEnabled = (true)
            }
        }
    }
}
