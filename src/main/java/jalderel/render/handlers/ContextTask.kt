package jalderel.render.handlers

import app.image.JalderelAdapters
import android.os.SystemClock
import rendercontext.KuiklyRenderContextMethod
import trace.TraceSection

/**
 * Deferred operations of a [ViewContext].
 *
 * - caseIndex = 0: destroys the instance on the context queue, with tracing
 * - caseIndex = 1: flags the scheduler and posts a task run (caseIndex = 4), with tracing
 * - caseIndex = 2: lays out the view, traced for the first ten layouts when tracing is enabled
 * - other values: performs the scheduler's pending tasks
 *
 * @property context The ViewContext this task operates on
 * @property caseIndex Determines which operation is executed
 */
class ContextTask(
    @JvmField val context: ViewContext,
    @JvmField val caseIndex: Int,
) : () -> Any {

    /**
     * Any caseIndex other than 0, 1 or 2 runs the pending tasks, so the ContextTask(context, 4)
     * posted by case 1 ends up there.
     */
    override fun invoke(): Any = when (caseIndex) {
        0 -> {
            val wallStart = SystemClock.elapsedRealtime()
            val threadStart = SystemClock.currentThreadTimeMillis()
            val startMsg = "--JalderelRenderCore.destroy.performOnContextQueue start-- " + System.currentTimeMillis()
            JalderelAdapters.logAdapter?.d("JalderelRenderTracer", startMsg)
            // The destroy call runs before the callbacks are cleared, so the handler can still
            // reach the listener and nativeCallback while the instance is being destroyed.
            context.contextHandler.call(
                KuiklyRenderContextMethod.JalderelRenderContextMethodDestroyInstance,
                listOf(context.instanceId)
            )
            val handler = context.contextHandler
            // After destroy, the handler keeps no reference back to this context.
            handler.listener = null
            handler.nativeCallback = null
            val endMsg = "--JalderelRenderCore.destroy.performOnContextQueue end-- wallCost: " +
                (SystemClock.elapsedRealtime() - wallStart) + " ms, threadCost: " +
                (SystemClock.currentThreadTimeMillis() - threadStart) + " ms"
            JalderelAdapters.logAdapter?.d("JalderelRenderTracer", endMsg)
            Unit
        }
        1 -> {
            val wallStart = SystemClock.elapsedRealtime()
            val threadStart = SystemClock.currentThreadTimeMillis()
            val startMsg = "--JalderelRenderCore.performOnContextQueue start-- " + System.currentTimeMillis()
            JalderelAdapters.logAdapter?.d("JalderelRenderTracer", startMsg)
            // The scheduler is flagged as pending before the run is posted.
            context.scheduler?.markPending(true)
            context.scheduler?.post(ContextTask(context, 4), false)
            val endMsg = "--JalderelRenderCore.performOnContextQueue end-- wallCost: " +
                (SystemClock.elapsedRealtime() - wallStart) + " ms, threadCost: " +
                (SystemClock.currentThreadTimeMillis() - threadStart) + " ms"
            JalderelAdapters.logAdapter?.d("JalderelRenderTracer", endMsg)
            Unit
        }
        2 -> {
            // Only the first ten layouts are traced. The counter only grows when a section is
            // opened, so layouts done while tracing is off do not use up the ten.
            val pageStartTime = if (context.traceEnabled &&
                context.layoutTraceCount < 10
            ) {
                TraceSection("layout View ${context.layoutTraceCount}").also {
                    context.layoutTraceCount += 1
                }
            } else null
            context.contextHandler.call(
                KuiklyRenderContextMethod.JalderelRenderContextMethodLayoutView,
                listOf(context.instanceId)
            )
            // This is null when no section was opened.
            pageStartTime?.end()
            Unit
        }
        else -> {
            context.scheduler?.performTasks()
            Unit
        }
    }
}
