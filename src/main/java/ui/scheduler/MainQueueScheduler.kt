/*
 * Collects Runnables for a later sync pass and runs ClickActions on the main thread. enqueueTask
 * wraps each Runnable in a MainTask and appends it to pendingTasks. If no syncMainQueueCallback is
 * set, it installs one and schedules a follow-up task, so only one pass is scheduled per batch
 * until invokeSyncMainQueueTasks runs the callback and clears it. Separately, performOnMainQueue
 * runs an action inline, posts it to the main Handler, or parks it for runWaitingMainTask.
 */
package ui.scheduler

import action.ClickAction
import android.os.Handler
import android.os.Looper
import app.image.JalderelAdapters
import app.scroll.SwitchLambda
import app.util.AppUtils
import com.tencent.kuikly.core.render.android.scheduler.KuiklyRenderCoreContextScheduler
import jalderel.render.handlers.ContextTask
import jalderel.render.handlers.MainQueueRunnable
import timing.FrameTimingRecorder
import ui.layout.ErrorNotifier
import ui.layout.RenderHandler
import ui.scheduler.trace.DebugLog

class MainQueueScheduler(private val host: ContextTask) : TaskScheduler {

    private val queuedTasks = ArrayList<Any>()
    /**
     * This is created on first use and bound to the main Looper, so work posted from any thread
     * runs on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val deferredTasks = ArrayList<Any>()
    // Debug logging covers only the first 10 calls of each kind.
    private var logEnabled = false
    private var syncLogCount = 0
    private var scheduleLogCount = 0
    private var flushLogCount = 0
    private var needSyncLogCount = 0
    private var mainQueueLogCount = 0
    private var waitSyncLogCount = 0
    var dispatchLogCount = 0
    /**
     * Holds at most one task, so a second sync call made off the main thread before
     * runWaitingMainTask replaces the first.
     */
    private var pendingMainTask: ClickAction? = null
    /**
     * A non-null value marks a pass as already scheduled, and enqueueTask returns early while it
     * is set.
     */
    var syncMainQueueCallback: SwitchLambda? = null
    private var needSyncFlag = false
    /**
     * Created lazily on the first enqueue, with tasks kept in call order.
     */
    private var pendingTasks: ArrayList<MainTask>? = null
    private var flushScheduled = false
    private var frameListener: RenderHandler? = null
    private var renderCallback: ErrorNotifier? = null

    /**
     * Routed as a non-message task, so it waits for the next sync pass like any other enqueued
     * Runnable.
     */
    override fun scheduleTask(delay: Long, task: Runnable) {
        enqueueTask(task, isMsg = false)
    }

    fun performOnMainQueue(task: ClickAction, sync: Boolean) {
        val logger = if (!logEnabled || mainQueueLogCount >= 10) null else DebugLog(
            "performOnMainQueueWithTask $mainQueueLogCount sync=$sync isNull=${pendingMainTask == null}",
        ).also { mainQueueLogCount++ }
        // When sync is true, the task runs inline on the main thread; off it, the task waits until
        // runWaitingMainTask is called.
        if (sync) {
            if (AppUtils.isOnMainThread()) {
                task()
            } else {
                pendingMainTask = task
            }
        } else {
            // In the async case, the task is posted regardless of the calling thread and runs
            // after messages already queued.
            mainHandler.post(MainQueueRunnable(task, 4))
        }
        logger?.flush()
    }

    fun runWaitingMainTask() {
        val logger = if (!logEnabled || waitSyncLogCount >= 10) null else DebugLog(
            "invoke mainThreadTaskWaitToSyncBlock $waitSyncLogCount isNull=${pendingMainTask == null}",
        ).also { waitSyncLogCount++ }
        // The field is cleared only after the block returns, so if the block throws, the task
        // stays stored for the next call.
        pendingMainTask?.let { block ->
            block()
            pendingMainTask = null
        }
        logger?.flush()
    }

    fun invokeSyncMainQueueTasks(sync: Boolean) {
        val logger = if (!logEnabled || needSyncLogCount >= 10) null else DebugLog(
            "invoke needSyncMainQueueTasksBlock $needSyncLogCount isNull=${syncMainQueueCallback == null} sync=$sync",
        ).also { needSyncLogCount++ }
        // The callback is cleared after block(sync) finishes, so enqueueTask calls made during the
        // block only append tasks and schedule no new pass.
        syncMainQueueCallback?.let { block ->
            block(sync)
            syncMainQueueCallback = null
        }
        logger?.flush()
    }

    fun enqueueTask(task: Runnable, isMsg: Boolean) {
        val mainTask = MainTask(task, isMsg)
        AppUtils.isOnMainThread()
        val tasks = pendingTasks ?: ArrayList<MainTask>().also { pendingTasks = it }
        tasks.add(mainTask)
        if (isMsg) {
            (frameListener as FrameTimingRecorder?)?.let { recorder ->
                if (recorder.isEnabled()) {
                    recorder.timestamps.add(System.nanoTime())
                }
            }
        }
        AppUtils.isOnMainThread()
        // For example, three enqueues in a row append three tasks, but only the first one
        // schedules a pass.
        if (syncMainQueueCallback != null) {
            return
        }
        if (logEnabled && syncLogCount < 10) {
            JalderelAdapters.logAdapter?.debug("JalderelUIScheduler", "--setNeedSyncMainQueueTasks$syncLogCount--")
            syncLogCount++
        }
        // The callback is set before scheduling so that later enqueues return early instead of
        // scheduling again.
        syncMainQueueCallback = SwitchLambda(this, 18)
        KuiklyRenderCoreContextScheduler.scheduleTask(task = androidx.camera.core.impl.d_2(this, 24))
    }
}
