/*
 * Runs one of many single-argument bodies, chosen by the arity fixed at construction. Each body
 * first casts p1 to the type it expects, and that cast is its only type check. A mismatched
 * argument therefore fails with a cast exception instead of falling through to another body.
 * Arities 4, 9, 14 and 18 build an object from a list and can patch its fields through
 * CloseableUtils.result. Arity 11 registers request, receive and send hooks on a PluginBuilder,
 * and arity 12 reads the handler field that arity 11 assigns on a PrepareScope.
 */
package app.plugin

import app.bridge.PluginInstaller
import app.bridge.PluginSettings
import app.bridge.RequestHook
import app.bridge2.PagerCallback
import app.compose.CoroutineStep
import app.core.CoreHost
import app.gesture.GestureAttr
import app.gesture.SaveLogReminderContinuation
import app.network.NetworkHook
import app.pager.PagerConfig
import app.pointer.PointerId
import app.pointer.PointerInputEventData
import app.scroll.LazyScrollState
import com.tencent.kuikly.core.global.InnerPagerClassLoader
import com.tencent.kuikly.core.module.FontModule
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView
import content.ContentNode
import dispatch.SuspendCallback
import graphics.modifier.ModifierScope
import handlers.DefaultRequestHandler
import holder.CloseableUtils
import http.client.plugins.ResponseHook
import knode.KNodeScope
import layout.MeasureResult
import lazylist.LazyState
import net.syvovel.PluginBuilder
import net.syvovel.PluginInstance
import prepare.PluginEvents
import prepare.PrepareRegistry
import prepare.PrepareScope
import range.RangeSpec
import toggle.ToggleFunction
import ui.Constraints
import kotlin.coroutines.CoroutineContext

/** Shared function object; [arity] selects which body runs. */
class SwitchFunction(val arity: Int) : (Any?) -> Any? {
    /**
     * Any arity outside 0 to 28, negatives included, takes the final branch: it casts p1 to
     * Boolean and wraps it in ToggleFunction(p1, 5).
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as RequestConfig).client.toString()
        // The hard cast throws unless p1 is a context element, and the safe cast then gives null
        // for any element that is not a SuspendCallback.
        1 -> (p1 as CoroutineContext.Element) as? SuspendCallback
        2 -> {
            // The cast only checks p1's type; the body returns null. Arities 3, 6, 8, 10 and 19 to
            // 27 likewise check only, and return Unit or an empty list.
            p1 as Int
            null
        }
        3 -> {
            p1 as MeasureResult
            Unit
        }
        4 -> {
            p1 as List<Int>
            // Only the first two ints go to the constructor. Any list longer than two must hold at
            // least six entries, or reading index 5 throws; for example [3, 7, 1, 0, 5, 1] sets
            // enabled to true because the last entry equals 1.
            RangeSpec(p1[0], p1[1]).apply {
                if (p1.size > 2) {
                    CloseableUtils.result(this).contentType = p1[2]
                    CloseableUtils.result(this).position = p1[3]
                    CloseableUtils.result(this).offset = p1[4]
                    CloseableUtils.result(this).enabled = p1[5] == 1
                }
            }
        }
        5 -> InnerPagerClassLoader.fromConstraints(p1 as Constraints)
        6 -> {
            p1 as Float
            Unit
        }
        7 -> KRRecyclerView.forPosition(p1 as Int?)
        8 -> {
            p1 as MeasureResult
            Unit
        }
        9 -> {
            p1 as List<Int>
            LazyState(p1[0], p1[1]).apply {
                if (p1.size > 2) {
                    CloseableUtils.result(this).contentType = p1[2]
                    CloseableUtils.result(this).position = p1[3]
                    CloseableUtils.result(this).offset = p1[4]
                    CloseableUtils.result(this).enabled = p1[5] == 1
                }
            }
        }
        10 -> {
            p1 as Int
            emptyList<Any?>()
        }
        11 -> {
            p1 as PluginBuilder
            val config = p1.pluginConfig as PluginSettings
            // When the settings carry no handler, a new DefaultRequestHandler(6) is created for
            // this call.
            val handler = config.handler ?: DefaultRequestHandler(6)
            val options = config.options
            val requests = config.requests
            val responses = config.responses
            p1.addHook(
                PluginInstaller.responseHook, RequestHook(
                    requests, handler, options, responses, null,
                ),
            )
            p1.addHook(PluginInstaller.receiveHook, ResponseHook(options, responses, null))
            p1.addHook(PluginInstaller.sendHook, NetworkHook(options, null, 6))

            // The extra plugin is installed on p1.client only when options are enabled. Its fresh
            // configuration gets this call's CoroutineStep as its handler before install receives
            // it.
            if (options.enabled) {
                val step = CoroutineStep(options, null)
                val pluginHandler = PrepareRegistry.plugin
                val prepared = pluginHandler.createConfiguration() as PrepareScope
                prepared.handler = step
                pluginHandler.install(
                    PluginInstance(pluginHandler.key, prepared, pluginHandler.body),
                    p1.client,
                )
            }
            Unit
        }
        12 -> {
            p1 as PluginBuilder
            // This reads the same PrepareScope handler field that arity 11 sets before installing
            // its configuration.
            val step = (p1.pluginConfig as PrepareScope).handler
            p1.addHook(PluginEvents.hook, RequestHook(p1, step, null))
            Unit
        }
        13 -> {
            // Returns the argument unchanged, null included.
            p1
        }
        14 -> {
            p1 as List<IntArray>
            // Here the list holds IntArrays: the first two arrays go to the constructor, and the
            // third must have at least four ints to fill the optional fields.
            LazyScrollState(p1[0], p1[1]).apply {
                if (p1.size > 2) {
                    val extra = p1[2]
                    CloseableUtils.result(this).contentType = extra[0]
                    CloseableUtils.result(this).position = extra[1]
                    CloseableUtils.result(this).offset = extra[2]
                    CloseableUtils.result(this).enabled = extra[3] == 1
                }
            }
        }
        15 -> (p1 as PointerInputEventData).down
        // Wraps the event's id in a PointerId and discards the rest of the event.
        16 -> PointerId((p1 as PointerInputEventData).id)
        17 -> FontModule.resolve(p1)
        18 -> {
            p1 as List<Any?>
            // Index 2 is not read here directly, although the whole list is handed to
            // PagerCallback. A list longer than three must hold seven entries, with index 4
            // written into value.value and index 5 into offsetState.value.
            PagerConfig(p1[0] as Int, p1[1] as Float, PagerCallback(p1, 1)).apply {
                if (p1.size > 3) {
                    CloseableUtils.result(this).contentType = p1[3] as Int
                    CloseableUtils.result(this).value.value = p1[4] as Int
                    CloseableUtils.result(this).offsetState.value = p1[5] as Int
                    CloseableUtils.result(this).enabled = (p1[6] as Int) == 1
                }
            }
        }
        19 -> {
            p1 as MeasureResult
            Unit
        }
        20 -> {
            p1 as KNodeScope
            Unit
        }
        21 -> {
            p1 as ModifierScope
            Unit
        }
        22 -> {
            p1 as MeasureResult
            Unit
        }
        23 -> {
            p1 as ContentNode
            Unit
        }
        24 -> {
            p1 as ContentNode
            Unit
        }
        25 -> {
            // Marks the continuation's view attributes, which must be a GestureAttr, as having an
            // event count detector.
            p1 as SaveLogReminderContinuation
            (p1.viewAttr as GestureAttr).hasEventCountDetector = true
            Unit
        }
        26 -> {
            p1 as MeasureResult
            Unit
        }
        27 -> {
            p1 as MeasureResult
            Unit
        }
        28 -> {
            (p1 as CoreHost).measureReturnBlock()
            Unit
        }
        else -> ToggleFunction(p1 as Boolean, 5)
    }
}
