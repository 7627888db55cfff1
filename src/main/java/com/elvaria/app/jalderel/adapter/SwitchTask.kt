/*
 * Packs a target object, a boolean and an integer selector into one ClickAction whose invoke()
 * dispatches on the selector. Selector 0 applies status bar icons through ZhujNativeBridgeModule,
 * 1 tests a LogEntry's text, 2 writes the boolean into a MutableState, and any other value drains
 * and runs a MainQueueScheduler's queued tasks. Each branch casts the target without a check, so a
 * target whose type doesn't match the selector throws ClassCastException. The boolean means
 * something different in each branch.
 */
package com.elvaria.app.jalderel.adapter

import androidx.compose.runtime.MutableState
import app.util.AppUtils
import errors.ErrorType
import o9.LogEntry
import app.drawing.PhotoMarkup
import app.container.ActionRunner
import u9.FrameTimingRecorder
import ui.scheduler.MainQueueScheduler
import ui.scheduler.MainTask
import app.image.JalderelAdapters
import z8.TraceConfig
import zc.ClickAction

class SwitchTask(
    @field:JvmField
    val target: Any,
    @field:JvmField
    val flag: Boolean,
    @field:JvmField
    val kind: Int, // selects which action invoke() performs
) : ClickAction {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val module = target as ZhujNativeBridgeModule
                return ZhujNativeBridgeModule.applyStatusBarIconsOnUi(module, flag)
            }
            1 -> {
                val logEntry = target as LogEntry
                // A set flag gives false without reading the text. Otherwise the result is true
                // only for non-empty text starting with a newline: "\nabc" gives true, while ""
                // and "abc" give false.
                if (flag) return false
                val text = logEntry.text as String
                if (text.length <= 0 || text[0] != '\n') return false
                return true
            }
            2 -> {
                val state = target as MutableState<Boolean>
                PhotoMarkup.items // value not used
                state.value = flag
                return Unit
            }
            else -> {
                val controller = target as MainQueueScheduler
                val sync = flag
                // flushLogCount only grows here, so this debug line appears at most ten times per
                // controller.
                if (controller.logEnabled && controller.flushLogCount < 10) {
                    val msg = "--performOnMainQueueWithTask:" + sync + " " + controller.flushLogCount + "--"
                    val adapter = JalderelAdapters.logAdapter
                    if (adapter != null) { adapter.debug("JalderelUIScheduler", msg) }
                    controller.flushLogCount = controller.flushLogCount + 1
                }
                var taskList: List<MainTask>
                // The queue is copied and cleared under the controller's lock, so tasks queued
                // while this batch runs wait for a later flush and the loop never iterates a list
                // that is changing.
                synchronized(controller) {
                    taskList = controller.queuedTasks.toList()
                    controller.queuedTasks.clear()
                }
                AppUtils.isOnMainThread()
                try {
                    controller.needSyncFlag = true
                    for (task2 in taskList) {
                        task2.task.run()
                        // A sync task adds a timestamp only if the frame listener is recording. A
                        // listener that isn't a FrameTimingRecorder throws ClassCastException,
                        // which the catch reports.
                        if (task2.sync) {
                            val listener = controller.frameListener
                            if (listener != null) {
                                val recorder = listener as FrameTimingRecorder
                                AppUtils.isOnMainThread()
                                if (recorder.isRecording()) {
                                    recorder.frameTimestamps.add(System.nanoTime())
                                }
                            }
                        }
                    }
                    controller.needSyncFlag = false
                } catch (e: java.lang.Exception) {
                    controller.renderCallback?.dispatchError(e, ErrorType.UPDATE_VIEW_TREE)
                }
                controller.needSyncFlag = false
                // flushScheduled is set here but never cleared in this code, so the follow-up
                // ActionRunner pair is posted only when no flush is pending.
                if (!controller.flushScheduled) {
                    controller.flushScheduled = true
                    val innerTask = ActionRunner(controller, 11)
                    controller.performOnMainQueue(ActionRunner(innerTask, 12), false)
                }
                if (controller.logEnabled && controller.dispatchLogCount < 10) {
                    val tags = TraceConfig.taskCounts
                    // Logs only when some count is nonzero. With two tasks and counts [0, 3], the
                    // message is "runMainQueueTask 2 taskMap: 0:0, 1:3". The counts are then
                    // zeroed, and the break ensures the message is written once.
                    for (v in tags) {
                        if (v != 0) {
                            val sb = StringBuilder("runMainQueueTask ")
                            sb.append(taskList.size).append(" taskMap: ")
                            val traces = TraceConfig.taskCounts
                            val items = ArrayList<String>(traces.size)
                            var i = 0
                            for (t in traces) {
                                items.add("" + i + ":" + t)
                                i++
                            }
                            val msg2 = sb.append(items.joinToString()).toString()
                            val logAdapter2 = JalderelAdapters.logAdapter
                            if (logAdapter2 != null) {
                                logAdapter2.debug("JalderelRenderTracer", msg2)
                            }
                            TraceConfig.taskCounts.fill(0)
                            controller.dispatchLogCount = controller.dispatchLogCount + 1
                            break
                        }
                    }
                }
                return Unit
            }
        }
    }

    /**
     * Takes the boolean first and forwards the arguments to the primary constructor in its order.
     */
    constructor(flag: Boolean, target: Any, kind: Int) : this(target, flag, kind)
}
