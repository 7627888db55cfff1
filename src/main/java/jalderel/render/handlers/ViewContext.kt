/*
 * Holds one view's state against a render context and routes work onto the render scheduler's
 * thread. Each instance takes its string id from a counter shared by all instances, so ids run 0,
 * 1, 2 and so on in creation order. fireEvent hands a task to runOnScheduler and, when
 * synchronous, calls the event target's a() afterwards.
 */
package jalderel.render.handlers

import android.os.ConditionVariable
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.tencent.kuikly.core.render.android.scheduler.KuiklyRenderCoreContextScheduler

class ViewContext(
    @JvmField val context: z8.g_2,
) {
    @JvmField var pageHandler: s9.a_2? = null
    @JvmField var eventTarget: x9.e_2? = null
    @JvmField var rootNode: x8.l? = null
    @JvmField var pendingCount: Int = 0
    @JvmField var paused: Boolean = false

    @JvmField val viewId: String = (instanceCount++).toString()
    @JvmField val viewsById = SparseArray<Any?>()

    companion object {
        @JvmField
        var instanceCount = 0L
    }

    // A synchronous task runs at once on the context thread; from other threads
    // it is posted there and the caller waits up to one second for it.
    fun runOnScheduler(
        delay: Float = 0.0f,
        synchronous: Boolean = false,
        task: zc.a_2,
    ) {
        if (synchronous) {
            val delayMillis = delay.toLong()
            val handler = KuiklyRenderCoreContextScheduler.a.value as Handler
            // Matching loopers means the caller already is the scheduler thread, so the task runs
            // inline there instead of waiting on itself, and the delay is ignored in that case.
            if (Looper.myLooper() == handler.looper) {
                task.invoke()
                return
            }
            val runnable = androidx.fragment.app.c_2(task)
            // If the post is refused, the method returns at once instead of waiting on a task that
            // will never run.
            if (!handler.postDelayed(runnable, delayMillis)) {
                return
            }
            (runnable.c as ConditionVariable).block(1000L)
            return
        }
        // Asynchronous tasks are scheduled with the delay truncated to whole milliseconds, and the
        // caller does not wait for them.
        KuiklyRenderCoreContextScheduler.scheduleTask(delay.toLong(), a9.h_2(task, 0))
    }

    fun fireEvent(event: String, data: Map<String, Any?>, synchronously: Boolean) {
        runOnScheduler(
            synchronous = synchronously,
            task = a9.f_2(this, event, data, synchronously),
        )
        if (synchronously) {
            val target = eventTarget
            if (target != null) {
                target.a()
            }
        }
    }
}
