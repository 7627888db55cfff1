/*
 * Runs one of several suspend jobs picked by an integer case: settling an animation, driving a
 * per-frame loop, running a channel writer, starting and handling sharing commands for a float
 * flow, loading a bitmap into state, and emitting load states for fetched content. Each secondary
 * constructor fixes the case and fills the four untyped slots, whose meaning depends on that case.
 * invoke casts its argument as the case needs and always returns Unit.
 */
package app.animation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.MotionDurationScale
import content.ContentLoader
import content.Failed
import content.Loaded
import content.LoadedContent
import content.Loading
import data.ContentResponse
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import loading.LoadTask
import network.ApiResult
import work.IoTask

@Suppress("UNCHECKED_CAST")
class BitmapLoadContinuation(
    private val savedValue: Any?,
    private val savedSource: Any?,
    private val stateArg: Any?,
    private val sourceArg: Any?,
    private val caseIndex: Int,
) {

    constructor(state: MutableState<*>, driver: AnimationDriver) :
        this(null, null, state, driver, 1)

    constructor(upstream: Flow<*>, shared: od.l0_2, initialValue: Float?) :
        this(null, upstream, shared, initialValue, 3)

    constructor(fetch: suspend () -> Any?, loader: ContentLoader, fallbackMessage: String) :
        this(null, fetch, loader, fallbackMessage, 6)

    constructor(block: suspend (io.ktor.utils.io.e0_2) -> Unit, channel: io.ktor.utils.io.k) :
        this(null, null, block, channel, 2)

    /**
     * Any caseIndex above 5 falls to loadContent, which is where the fetch constructor's 6 lands;
     * cases 0, 4 and 5 ignore arg.
     */
    suspend operator fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> settleAnimation()
            1 -> runFrameLoop(arg as CoroutineScope)
            2 -> writeToChannel(arg as CoroutineScope)
            3 -> handleCommand(arg as SharingCommand)
            4 -> launchSharing()
            5 -> loadAndStore()
            else -> loadContent(arg as FlowCollector<Any?>)
        }
        return Unit
    }

    private suspend fun settleAnimation() {
        val target = savedValue
        val animated = savedSource as AnimatedValue
        // When the target already equals the current target value, nothing animates and the
        // callback is not called.
        if (target == animated.target.value) {
            return
        }
        AnimatedValue.animateTo(animated, target, (stateArg as State<*>).value as MotionSpec)
        // The callback is read from state after the animation and gets the current value; a null
        // lambda is skipped.
        val onSettled = (sourceArg as State<*>).value as ((Any?) -> Any?)?
        onSettled?.invoke(animated.current())
    }

    private suspend fun runFrameLoop(scope: CoroutineScope): Nothing {
        val state = stateArg as MutableState<*>
        val driver = sourceArg as AnimationDriver
        // Starts at 1 and is handed to each FrameStep; the loop checks it after every frame.
        val durationScale = Ref.FloatRef()
        durationScale.element = 1.0f
        while (true) {
            val step = FrameStep(state, driver, durationScale, scope, 1)
            // an infinite-animation policy in the context is not supported here
            if (coroutineContext[v7.g_2.a] != null) {
                throw ClassCastException()
            }
            withFrameNanos(step)
            if (durationScale.element == 0.0f) {
                // animations are switched off; wait until they are enabled again
                snapshotFlow { scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f }
                    .first { it > 0f }
            }
        }
    }

    private suspend fun writeToChannel(scope: CoroutineScope) {
        val block = stateArg as suspend (io.ktor.utils.io.e0_2) -> Unit
        val channel = sourceArg as io.ktor.utils.io.k
        // the writer runs in a nested job so the channel is only closed once it has finished
        val nested = Job(scope.coroutineContext.job)
        try {
            block(io.ktor.utils.io.e0_2(channel, scope.coroutineContext + nested))
            // On success the nested job completes, and if the outer job was cancelled meanwhile,
            // its cancellation goes to channel.a.
            nested.complete()
            if (scope.coroutineContext.job.isCancelled) {
                channel.a(scope.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            nested.cancel(CancellationException("Exception thrown while writing to channel", cause))
            channel.a(cause)
        } finally {
            // Joining first keeps channel.i after the nested job finishes; any failure from
            // channel.i is swallowed.
            nested.join()
            runCatching { channel.i() }
        }
    }

    private suspend fun handleCommand(command: SharingCommand) {
        val upstream = savedSource as Flow<Float>
        val shared = stateArg as od.l0_2
        // START collects upstream into shared until it is cancelled; STOP does nothing here
        // because collectLatest in launchSharing has already cancelled that collection.
        when (command) {
            SharingCommand.START -> upstream.collect(shared)
            SharingCommand.STOP -> {}
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                val initialValue = sourceArg
                // Reset is refused for the od.k.b marker; any other initial value, null included,
                // goes to shared.h.
                if (initialValue === od.k.b) {
                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                }
                shared.h(initialValue as Float?)
            }
        }
    }

    private suspend fun launchSharing() {
        val started = savedValue as SharingStarted
        val upstream = savedSource as Flow<Float>
        val shared = stateArg as od.l0_2
        // Eagerly collects at once, Lazily waits below, and any other strategy is driven by
        // commands derived from the subscription count that shared.g supplies.
        if (started === SharingStarted.Eagerly) {
            upstream.collect(shared)
            return
        }
        if (started !== SharingStarted.Lazily) {
            val initialValue = sourceArg as Float?
            started.command(shared.g())
                .distinctUntilChanged()
                .collectLatest { command ->
                    BitmapLoadContinuation(upstream, shared, initialValue).invoke(command)
                }
            return
        }
        // lazily started: wait for the first subscriber
        shared.g().first { it > 0 }
        upstream.collect(shared)
    }

    private suspend fun loadAndStore() {
        val context = savedValue as Context
        val path = savedSource as String
        val bitmap = withContext(Dispatchers.IO, LoadTask(context, path, null, 11)) as Bitmap?
        if (bitmap == null) {
            (stateArg as MutableState<Boolean>).value = true
        } else {
            (sourceArg as MutableState<Bitmap?>).value = bitmap
        }
        // Runs after either outcome, once the state has been written.
        withContext(Dispatchers.IO, IoTask(2, 1, null))
    }

    private suspend fun loadContent(collector: FlowCollector<Any?>) {
        val loader = stateArg as ContentLoader
        // Loading is emitted before the fetch, so collectors see it even if the fetch throws.
        collector.emit(Loading)
        try {
            val result = (savedSource as suspend () -> Any?)() as ApiResult
            // Success needs both the result flag and non-null data; otherwise the loader builds
            // the failure message.
            val response = result.data() as ContentResponse?
            if (result.isSuccess() && response != null) {
                val content = loader.toContent(response)
                // The message is kept only when messageEnabled is exactly true, and highlighted
                // likewise treats null as false.
                val message = if (response.messageEnabled == true) response.message else null
                val highlighted = response.highlighted == true
                collector.emit(Loaded(LoadedContent(content, message, highlighted)))
                return
            }
            collector.emit(Failed(ContentLoader.errorMessage(loader, result)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Falls back to the constructor's message when the exception has none.
            collector.emit(Failed(e.message ?: sourceArg as String))
        }
    }
}
