/*
 * Runs a block under a shared holder's mutex after claiming that holder's slot with a PumpHandle,
 * cancelling any job it displaces. Separately, it copies a NIO channel into the writer's channel
 * chunk by chunk, flushing after each chunk, until the source closes, the context stops or the
 * block reports end.
 */
package app.compose

import io.ktor.utils.io.WriterScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import java.nio.ByteBuffer
import java.nio.channels.Channel
import kotlin.coroutines.CoroutineContext

suspend inline fun <reified Input, reified Output> CoroutineScope.runPump(
    constraints: MutationConstraints,
    holder: MutationHolder,
    noinline block: suspend (Input) -> Output,
    input: Input,
): Output {
    // This throws if the calling context has no Job.
    val currentJob = coroutineContext[Job]!!
    val handle = PumpHandle(constraints, currentJob)

    // A handle of equal or higher priority takes over and cancels the one it replaces.
    while (true) {
        val old = holder.pouch.value
        if (old != null && handle.priority < old.priority) {
            throw MutationPriorityException.PRIORITY_ERROR
        }
        // A failed swap means another caller replaced the slot first, so the loop retries.
        if (holder.pouch.compareAndSet(old, handle)) {
            old?.job?.cancel(MutationInterruptedException.INTERRUPTED)
            break
        }
    }

    return holder.mutex.withLock {
        try {
            block(input)
        } finally {
            // Clears the slot only if it still holds this handle, so a successor's handle stays in
            // place.
            holder.pouch.compareAndSet(handle, null)
        }
    }
}

suspend fun <T : Channel> WriterScope.pumpChannel(
    source: T,
    context: CoroutineContext,
    block: (T, ByteBuffer) -> Int,
) {
    source.use { opened ->
        // Byte count of the last chunk; a negative count marks the end of the source.
        var read = 0
        while (opened.isOpen && context.isActive && read >= 0) {
            // The block's return value is stored in read, and the loop condition checks it.
            channel.write { buffer -> read = block(opened, buffer) }
            channel.flush()
        }
    }
}
