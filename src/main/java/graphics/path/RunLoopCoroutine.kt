package graphics.path

import dispatch.TaskExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import threading.ThreadFlags

internal class RunLoopCoroutine(
    private val source: Channel<Unit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs one task per value received and returns only when the channel closes or the
        // coroutine is cancelled. A null flag counts as false.
        source.consumeEach {
            val task = com.tencent.jalderel.core.android.b_2(21)
            // run at once when this thread is flagged for it, otherwise hand the task to the executor
            if (ThreadFlags.runInline.get() == true) {
                task.invoke()
            } else {
                TaskExecutor.execute("", com.tencent.kuiklybase.android.a_2(task, 9))
            }
        }
    }
}
