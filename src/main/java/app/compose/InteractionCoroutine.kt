/*
 * Runs one of several suspending bodies chosen by an integer kind, each on a receiver cast to the
 * type that kind expects. The bodies collect interaction flows, release HTTP clients once a parent
 * job ends, fill a byte buffer from a source, toggle a Boolean state on a timer, start scroll
 * animations and drive a Compose Recomposer. A caller builds an instance with the kind, a label
 * and the receiver, then calls invokeSuspend from a coroutine; InteractionSourceNode does this
 * with kind 0 when attached.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import app.animation.ScrollAnimations
import app.channel.ZoomGestureHandler
import app.gesture2.Orientation
import app.gesture.ScrollableContainer
import app.gesture2.InteractionCollector
import app.grid.LazyState
import app.http.Closeable2
import app.input.SuspendBlockNode
import app.io.BufferUtils
import app.lazy.LazyContainerState
import app.scroll.LazyScrollState
import app.pager.PagerController
import app.runtime.RecomposerHolder
import app.scroll.ScrollTracking
import app.ui.textfield.AndroidRootView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import java.io.EOFException

// Runs one of several coroutine bodies, selected by [kind], on [receiver].
// For kind 3, [label] holds the number of bytes that must be buffered.
class InteractionCoroutine(val kind: Int, var label: Int, val receiver: Any?) {
    /**
     * A receiver that does not match its kind fails with ClassCastException at the cast. No branch
     * reads scope, only kind 2 returns something other than Unit, and kind 5 never returns
     * normally.
     */
    suspend fun invokeSuspend(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val firstCount = kotlin.jvm.internal.c0(0)
                val secondCount = kotlin.jvm.internal.c0(0)
                val thirdCount = kotlin.jvm.internal.c0(0)
                // Three fresh objects built from 0 are passed to the collector together with the
                // node, and collect suspends this coroutine until the interaction flow completes.
                val outer = receiver as InteractionSourceNode
                val interactions = outer.interactionSource.interactions
                val content = InteractionCountCollector(firstCount, secondCount, thirdCount, outer, 0)
                interactions.collect(content)
                return Unit
            }

            1 -> {
                val closeable2 = receiver as Closeable2
                val resources = closeable2.clients
                try {
                    // If the parent context holds no Job the !! throws here, and the finally block
                    // still runs.
                    val job = closeable2.parentContext[Job]!!
                    job.join()
                } finally {
                    // the clients are released whether the job completes or fails
                    for (entry in resources.entries) {
                        val client = entry.value as OkHttpClient
                        // Evicting pooled connections and then calling shutdown on the
                        // dispatcher's executor lets calls already submitted finish while new ones
                        // are rejected.
                        client.connectionPool.evictAll()
                        client.dispatcher.executorService.shutdown()
                    }
                }
                return Unit
            }

            2 -> {
                val abstractPendingTask = receiver as io.ktor.utils.io.n_2
                return abstractPendingTask.c(1)
            }

            3 -> {
                val outer = receiver as ZoomGestureHandler
                val n = label
                val source = outer.source
                val buffer = outer.buffer
                var r = 0L
                // reads until enough bytes are buffered or the source is exhausted
                while (BufferUtils.remaining(buffer) < n && r >= 0L) {
                    var r2: Long? = -1L
                    try {
                        r2 = source.read(buffer, Long.MAX_VALUE)
                    } catch (e: EOFException) {
                        // An EOFException is treated like a read returning -1, so either one ends
                        // the loop through the r >= 0 test.
                        r2 = -1L
                    }
                    r = r2!!
                }
                // Only a read that reported end of input leads to closing; if n bytes were already
                // buffered, r stays 0 and nothing is closed. Example: n = 8 with 3 bytes buffered,
                // a read adds 2 and the next returns -1, so the loop stops with 5 buffered and the
                // source and job are closed out.
                if (r == -1L) {
                    source.close()
                    val job = outer.job
                    job.complete()
                    outer.closedToken = io.ktor.utils.io.b0_2(null)
                }
                return Unit
            }

            4 -> {
                val cursorNode = receiver as SuspendBlockNode
                val r = cursorNode.block
                // The node's stored block runs with the node itself as its argument, inside this
                // coroutine.
                r.invoke(cursorNode)
                return Unit
            }

            5 -> {
                val visible = receiver as MutableState<Boolean>
                // The flag is forced to true and held for 500 ms before toggling starts; only
                // cancellation, thrown from delay, ends the loop.
                visible.value = true
                delay(500L)
                // toggles the flag every 500 ms until cancelled
                while (true) {
                    val nv = visible.value.not()
                    visible.value = nv
                    delay(500L)
                }
            }

            6 -> {
                val target = receiver as ScrollableContainer
                when (target) {
                    is LazyScrollState -> {
                        val outer = target
                        val delegate = outer.layoutInfoState
                        val saver = LazyScrollState.SAVER
                        // Every container branch except the pager sets this flag before animating.
                        ScrollTracking.tracker(outer).scrollRequested = true
                        val info = delegate.value
                        var duration = 100
                        if (info.visibleItems.isNotEmpty()) {
                            // average item size plus spacing
                            var targetStart = 0
                            val visible = info.visibleItems
                            if (visible.isNotEmpty()) {
                                var sum = 0
                                for (i in visible.indices) {
                                    sum += visible[i].size
                                }
                                // Integer average plus spacing: sizes 100, 120 and 140 with
                                // spacing 8 give 360 / 3 + 8 = 128.
                                targetStart = sum / visible.size + info.spacing
                            }
                            val v =
                                if (info.orientation == Orientation.Vertical) info.viewportSize() and 0xFFFF_FFFFL else info.viewportSize() shr 32
                            val vi =
                                if (targetStart > 0) v.toInt().toFloat() / targetStart else 10f
                            val speed = delegate.value.density.density * 2500f
                            // With density 2 the speed is 5000, so targetStart 128 gives 5000 /
                            // 128 * 1.8, which truncates to 70 ms. If targetStart is not positive,
                            // vi is 10 and the result is 45; the floor is 15 ms.
                            duration = maxOf(((if (targetStart > 0) speed / targetStart else vi * 2.5f) * 1.8f).toInt(),
                                15)
                        }
                        // With no visible items the duration stays at 100.
                        ScrollAnimations.animateScroll(outer.animator, duration, delegate.value.density)
                    }

                    is LazyState -> {
                        val logic = target
                        val currentValue = logic.layoutInfoState
                        val saver = LazyState.SAVER
                        ScrollTracking.tracker(logic).scrollRequested = true

                        val state = currentValue.value
                        val orientation = state.orientation
                        val durationMs: Int
                        if (state.visibleItems.isNotEmpty()) {
                            var avgSize = 0
                            val layoutInfo = state.visibleItems
                            if (layoutInfo.isNotEmpty()) {
                                val isVertical = orientation == Orientation.Vertical

                                // items without a line in the main axis are left out
                                val validItems = layoutInfo.filter { info ->
                                    if (isVertical) info.row != -1 else info.column != -1
                                }

                                val itemsByLine = validItems.groupBy { info ->
                                    if (isVertical) info.row else info.column
                                }

                                if (itemsByLine.isNotEmpty()) {
                                    // the largest item of each line counts as the line's size
                                    for (lineItems in itemsByLine.values) {
                                        avgSize += lineItems.maxOf { info ->
                                            (if (isVertical) info.size and 0xFFFF_FFFFL else info.size shr 32).toInt()
                                        }
                                    }
                                    // Example: row 0 with heights 100 and 140 and row 1 with
                                    // height 120 give (140 + 120) / 2 + spacing 10 = 140.
                                    avgSize = avgSize / itemsByLine.size + state.spacing
                                }
                            }

                            val v =
                                if (orientation == Orientation.Vertical) state.viewportSize() and 0xFFFF_FFFFL else state.viewportSize() shr 32
                            val vi =
                                if (avgSize > 0) v.toInt().toFloat() / avgSize else 10f
                            val speed = currentValue.value.density.density * 2500f
                            // Duration grows with laneCount: density 2, avgSize 140 and 3 lanes
                            // give 5000 / 140 * 3 * 2.2, which truncates to 235 ms, above the
                            // floor of 45. If every item was filtered out, avgSize stays 0 and the
                            // result is 55 ms per lane.
                            durationMs = maxOf(
                                ((if (avgSize > 0) speed / avgSize else vi * 2.5f) * currentValue.value.laneCount * 2.2f).toInt(),
                                currentValue.value.laneCount * 15
                            )
                        } else {
                            // With nothing visible the duration is a flat 100 ms per lane.
                            durationMs = currentValue.value.laneCount * 100
                        }

                        ScrollAnimations.animateScroll(logic.animator, durationMs, currentValue.value.density)
                    }

                    is LazyContainerState -> {
                        val state = target
                        val saver = LazyContainerState.SAVER
                        ScrollTracking.tracker(state).scrollRequested = true

                        val info = state.layoutInfoState.value
                        ScrollAnimations.animateScroll(state.animator, 0, info.density)
                    }

                    is PagerController -> {
                        val state = target

                        // A pager is sent to index 0 through PagerController.scrollTo without
                        // setting the tracker flag.
                        PagerController.scrollTo(state, 0)
                    }
                }
                return Unit
            }

            7 -> {
                val coroutine1 = receiver as RecomposerHolder
                val recomposerInfo = coroutine1.recomposer as Recomposer
                // runRecomposeAndApplyChanges keeps applying recompositions until the Recomposer
                // is cancelled or closed, so this branch returns only after that.
                recomposerInfo.runRecomposeAndApplyChanges()
                return Unit
            }

            else -> {
                // Any kind outside 0 to 7 lands here; one object built from 0 goes with the root
                // view into an InteractionCollector, and collect suspends until the flow
                // completes.
                val counter = kotlin.jvm.internal.c0(0)
                val outer = receiver as AndroidRootView
                val interactions = outer.interactionSource.interactions
                val e1 = InteractionCollector(3, counter, outer)
                interactions.collect(e1)
                return Unit
            }
        }
    }
}
