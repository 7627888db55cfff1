/*
 * Bundles parameterless actions that each read up to four captured values, cast to the types of
 * the case chosen by caseIndex. Three secondary constructors fix the value order and case for
 * callers: the page-creation form maps to case 0, the listener-removal form to case 6, and the
 * scene form to the final branch. Case 0 connects a ViewContext's context handler to a case 0
 * BridgeDispatcher, then asks it to create the page instance, logging wall and thread time around
 * both steps. The other cases retarget a range animation, forward bridge and network calls, swap
 * list contents, dispatch or remove listeners, and build a RootHost.
 */
package jalderel.render.handlers

import app.image.JalderelAdapters
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import anim.RangeSpec
import anim.RangeState
import anim.RangeTransition
import com.tencent.kuikly.core.render.android.expand.module.KRNetworkModule
import core.BridgeModule
import events.ListenerRegistry
import app.core.RootHost
import performance.PerformanceTracker
import performance.StageRecorder
import platform.PlatformDefaults
import rendercontext.KuiklyRenderContextMethod
import scene.SceneHost
import scene.SceneNode

/**
 * Parameterless actions, selected by [caseIndex], over up to four captured values.
 */
class StateActions(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val caseIndex: Int,
) : () -> Any? {

    /**
     * Stores the context, pager name, page data and tracker, in that order, for case 0.
     */
    constructor(
        context: ViewContext,
        sourceName: String,
        pagerName: String,
        pageData: LinkedHashMap<String, Any?>,
        platformTool: PerformanceTracker,
    ) : this(context, pagerName, pageData, platformTool, 0)

    /**
     * Swaps the registry and callbackId, so case 6 finds the id second and the registry third.
     */
    constructor(
        callbacks: MutableSet<Any?>,
        registry: ListenerRegistry,
        callbackId: String,
        listener: () -> Any?,
    ) : this(callbacks, callbackId, registry, listener, 6)

    /**
     * Keeps the host, bounds, density and layout direction for the final branch, which builds a
     * RootHost.
     */
    constructor(
        host: SceneHost,
        bounds: IntRect,
        node: SceneNode,
        density: Density,
        layoutDirection: LayoutDirection,
    ) : this(host, bounds, density, layoutDirection, 7)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val context = first as ViewContext
                val pagerName = second as String
                val pageData = third as LinkedHashMap<String, Any?>
                val platformTool = fourth as PerformanceTracker

                val wallStart = SystemClock.elapsedRealtime()
                val threadStart = SystemClock.currentThreadTimeMillis()
                val startMsg = "--initContextHandler start-- " + System.currentTimeMillis()
                JalderelAdapters.logAdapter?.d("JalderelRenderTracer", startMsg)
                val handler = context.contextHandler
                // The listener and native callback are set before the create call. Any native
                // method the context invokes from then on therefore goes through BridgeDispatcher
                // case 0.
                handler.listener = context.contextListener
                handler.nativeCallback = BridgeDispatcher(context, 0)
                val stages = platformTool.stages
                // Stage numbers are recorded in this fixed order: three before the create call and
                // one after it.
                StageRecorder.mark(stages, 4)
                StageRecorder.mark(stages, 5)
                StageRecorder.mark(stages, 10)
                val createWallStart = SystemClock.elapsedRealtime()
                val createThreadStart = SystemClock.currentThreadTimeMillis()
                val createStartMsg = "--createInstance start-- " + System.currentTimeMillis()
                JalderelAdapters.logAdapter?.d("JalderelRenderTracer", createStartMsg)
                // Page data is only passed along when the context has a page config
                val passedData = if (context.pageConfig != null) pageData else null
                handler.call(
                    KuiklyRenderContextMethod.JalderelRenderContextMethodCreateInstance,
                    listOf(context.instanceId, pagerName, passedData)
                )
                // The create cost is measured inside the whole setup, so the inner wall and thread
                // times are included in the outer ones.
                val createEndMsg = "--createInstance end-- wallCost: " + (SystemClock.elapsedRealtime() - createWallStart) +
                    " ms, threadCost: " + (SystemClock.currentThreadTimeMillis() - createThreadStart) + " ms"
                JalderelAdapters.logAdapter?.d("JalderelRenderTracer", createEndMsg)
                StageRecorder.mark(stages, 11)
                val endMsg = "--initContextHandler end-- wallCost: " + (SystemClock.elapsedRealtime() - wallStart) +
                    " ms, threadCost: " + (SystemClock.currentThreadTimeMillis() - threadStart) + " ms"
                JalderelAdapters.logAdapter?.d("JalderelRenderTracer", endMsg)
                return Unit
            }

            1 -> {
                val windowSize = first as Number
                val windowBaseSize = second as RangeState
                val windowOffset = third as Number
                val tableConfig = fourth as RangeSpec
                // Number.equals compares boxed type as well as value, so an Int 1 against a stored
                // Float 1f counts as a change. If, say, 0..100 is stored and the call brings 0 and
                // 200, a new transition runs from the current value to 0..200, and the state is
                // marked running, unsettled and dirty. Identical bounds leave a running transition
                // untouched.
                if (!windowSize.equals(windowBaseSize.start) || !windowOffset.equals(windowBaseSize.end)) {
                    windowBaseSize.start = windowSize
                    windowBaseSize.end = windowOffset
                    val cacheSize = windowBaseSize.current
                    windowBaseSize.transition = RangeTransition(tableConfig, cacheSize, windowSize, windowOffset, null)
                    windowBaseSize.flags.runningState.value = true
                    windowBaseSize.settled = false
                    windowBaseSize.dirty = true
                }
                return Unit
            }

            2 -> {
                val prepareMethod = first as BridgeModule
                val text = second as String
                val callbackId = third as String
                val callback = fourth as (String) -> Unit
                BridgeModule.invokeMethod(prepareMethod, text, callbackId, callback)
                return Unit
            }

            3 -> {
                val network = first as KRNetworkModule
                val url = second as String
                val data = third as ByteArray
                val callback = fourth as (String) -> Unit
                // The value the module call returns is passed back unchanged.
                return KRNetworkModule.a(network, url, data, callback)
            }

            4 -> {
                val exposureList = first as SnapshotStateList<Any?>
                val renderList = second as SnapshotStateList<Any?>
                val exposureDisposable = third as MutableState<Any?>
                val renderDisposable = fourth as MutableState<Any?>
                // Pops the last saved block and makes it the whole render list. With exposure [[a,
                // b], [c]], render becomes [c] and exposure becomes [[a, b]]. Both states are
                // reset to null only when a block was popped; an empty list changes nothing.
                if (exposureList.isNotEmpty()) {
                    val index = exposureList.lastIndex
                    // Each stored entry must itself be a list, or this cast fails.
                    val blockList = exposureList.removeAt(index) as List<Any?>
                    renderList.clear()
                    renderList.addAll(blockList)
                    exposureDisposable.value = null
                    renderDisposable.value = null
                }
                return Unit
            }

            5 -> {
                val registry = first as ListenerRegistry
                val eventName = second as String
                val listeners = third as Set<Any?>
                val callbackId = fourth as String
                // currentKey names the event only while dispatch runs. Afterwards lastData is
                // reset and currentKey cleared, so both hold values from one dispatch at a time.
                registry.currentKey = eventName
                registry.dispatch(eventName, listeners, callbackId)
                registry.lastData = ""
                registry.currentKey = null
                return Unit
            }

            6 -> {
                val callbacksRef = first as MutableSet<Any?>
                val callbackId = second as String
                val registry = third as ListenerRegistry
                val key = fourth as () -> Any?
                callbacksRef.remove(key)
                // The listener leaves both its per-id set and the registry-wide set. The id's
                // entry is dropped only once its set is empty, so other listeners under the same
                // id stay registered.
                registry.allListeners.remove(key)
                if (callbacksRef.isEmpty()) {
                    registry.listenersByKey.remove(callbackId)
                }
                return Unit
            }

            else -> {
                val ctx = first as SceneHost
                val preferredSize = second as IntRect
                val composeCtx = third as Density
                val pagerConfig = fourth as LayoutDirection
                // The owner's recomposer must be a Recomposer, or this cast fails. Its effect
                // coroutine context is passed to the new RootHost.
                val childCoroutineContext = (ctx.recomposerOwner.recomposer as Recomposer).effectCoroutineContext
                // The size comes from the rectangle's extent. For example, left 10, top 20, right
                // 110 and bottom 70 give IntSize(100, 50).
                val childComposeCtx = IntSize(preferredSize.right - preferredSize.left, preferredSize.bottom - preferredSize.top)

                val interceptionDispatcher = PlatformDefaults.dispatcher

                val childPagerConfig = ctx.owner
                val compose = ctx.viewRegistry
                val rootHost = ctx.rootLayout
                // The host itself is passed last, after its owner, view registry and root layout.
                return RootHost(composeCtx, pagerConfig, childComposeCtx, childCoroutineContext, compose, interceptionDispatcher, childPagerConfig, rootHost, ctx)
            }
        }
    }
}
