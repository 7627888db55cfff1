/*
 * Packs many unrelated two-argument callbacks into one function object. The constructor fixes a
 * captured target and a case number. Each call casts the target and both arguments to the types
 * that case expects, so a dispatcher built with a mismatched target, or fed wrong arguments, fails
 * with ClassCastException. Case 0 is the bridge from the render context: it counts the call, looks
 * up the method's handler, and either runs it at once or queues it on the context's scheduler.
 * Case 5 re-enters a second captured dispatcher. The other cases adapt request headers, Compose
 * alignment and modifiers, input attributes and flow context checks.
 */
package jalderel.render.handlers

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import com.tencent.kuikly.core.render.android.expand.component.KRCanvasView
import com.tencent.kuiklybase.android.BridgeCallback
import com.tencent.kuiklybase.android.KRWebView
import com.elvaria.jalderel.bridge.ZhujNativeModule
import headerrules.HeaderSets
import http.RequestParts
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.Job
import ld.o1_2
import app.pointer.CloudItem
import node.KuiklyNode
import okhttp3.Request
import order.OrderSettings
import org.json.JSONObject
import rendercontext.KuiklyRenderNativeMethod
import rendercontext.NativeMethodStats
import selection.SelectionColors
import graphics.modifier.AlignmentConstants
import graphics.modifier.SolidColorBackground
import threading.ContextThread
import views.InputAttr
import views.InputView

/**
 * Two-argument callbacks, selected by [caseIndex], that work on a captured [target].
 */
class BridgeDispatcher(
    @JvmField val target: Any?,
    @JvmField val caseIndex: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Returns the case's value, or Unit for cases that only cause effects. Any case number not
     * listed, including negatives and numbers above 16, falls to the last branch, which treats the
     * target as RequestParts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param1: Any?, param2: Any?): Any? = when (caseIndex) {
        // ── Native method call from the render context ──
        0 -> {
            val viewContext = target as ViewContext
            val method = param1 as KuiklyRenderNativeMethod
            val args = param2 as List<Any?>
            val methodIndex = method.value
            if (viewContext.traceEnabled) {
                // Counting happens before the handler lookup, so when tracing is on, methods with
                // no registered handler are still counted.
                NativeMethodStats.callCounts[methodIndex]++
            }
            var result: Any? = null
            // Handlers are indexed by the method's numeric value. With no handler, the call does
            // nothing and returns null.
            val handler = viewContext.methodHandlers.get(methodIndex) as ((Any?, Any?) -> Any?)?
            if (handler != null) {
                ContextThread.check()
                // Module calls run synchronously only when their sixth argument is 1
                val runSync = if (method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodCallModuleMethod ||
                    method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodCallTDFNativeMethod
                ) {
                    // A short argument list or a non-Int sixth value counts as 0. For example,
                    // five arguments or a sixth value of "1" run asynchronously, while an Int 1
                    // runs synchronously.
                    val syncFlag = if (args.size >= 6) (args[5] as? Int) ?: 0 else 0
                    syncFlag == 1
                } else {
                    // These size, shadow, timeout and flush methods always run synchronously. Only
                    // they, and module calls flagged 1, can hand a non-null result back to the
                    // render context.
                    method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodCalculateRenderViewSize ||
                        method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodCreateShadow ||
                        method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodRemoveShadow ||
                        method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodSetShadowForView ||
                        method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodSetShadowProp ||
                        method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodSetTimeout ||
                        method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodCallShadowMethod ||
                        method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodSyncFlushUI
                }
                if (runSync) {
                    result = handler.invoke(method, args)
                } else {
                    val scheduler = viewContext.scheduler
                    // Without a scheduler, an asynchronous call is dropped and null is returned.
                    if (scheduler != null) {
                        // The second enqueue argument is true only for view creation, removal,
                        // insertion, property updates and frame updates.
                        val isViewOperation = method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodCreateRenderView ||
                            method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodRemoveRenderView ||
                            method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodInsertSubRenderView ||
                            method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodSetViewProp ||
                            method == KuiklyRenderNativeMethod.JalderelRenderNativeMethodSetRenderViewFrame
                        scheduler.enqueue(NativeMethodTask(handler, method, args), isViewOperation)
                    }
                }
            }
            // Queued calls always yield null here. Whatever their handlers produce later does not
            // come back through this return.
            result
        }

        // ── Appends all values under a name ──
        1 -> {
            val settings = target as OrderSettings
            val name = param1 as String
            val values = param2 as List<String>
            settings.appendAll(name, values)
            Unit
        }

        // ── KRWebView method dispatch ──
        2 -> {
            val webView = target as KRWebView
            val params = param1 as JSONObject
            val callback = param2 as BridgeCallback
            // The three values are handed over in this order, and the call's own result is
            // returned unchanged.
            KRWebView.d(webView, params, callback)
        }

        // ── ZhujNativeModule method dispatch ──
        3 -> {
            val nativeCall = target as Function4<Any?, Any?, Any?, Any?, Any?>
            val args = param1 as List<Any>
            val callback = param2 as String
            // The target must be a four-argument function. It is passed with the argument list and
            // callback string, and the call's result is returned.
            ZhujNativeModule.p(nativeCall, args, callback)
        }

        // ── Modifier folding that materializes composed modifiers ──
        4 -> {
            val composer = target as Composer
            val inner = param1 as Modifier
            val outer = param2 as Modifier.Element
            // Elements of this type carry a factory in field a. It is invoked with the empty
            // Modifier and 0, and the modifier it produces goes through materialize, so composed
            // modifiers nested inside it are resolved as well.
            val resolvedOuter: Modifier = if (outer is g7.g_2) {
                val factory = outer.a as (Modifier, Composer, Int) -> Modifier
                composer.materialize(factory.invoke(Modifier, composer, 0))
            } else outer
            // The accumulated chain comes first, so folding keeps the original left-to-right
            // modifier order.
            inner.then(resolvedOuter)
        }

        // ── Header merging: single-value headers are joined, Content-Length and Content-Type are skipped ──
        5 -> {
            val self = target as BridgeDispatcher
            val headerName = param1 as String
            val values = param2 as List<String>
            // These two headers are dropped whatever their values, so neither reaches the captured
            // dispatcher.
            if (headerName == "Content-Length" || headerName == "Content-Type") {
                // skip
            } else {
                // Names outside the separately-sent set collapse into one value: Cookie ["a=1",
                // "b=2"] becomes "a=1; b=2", while Accept ["x", "y"] becomes "x,y". Names inside
                // the set produce one forwarded call per value.
                if (!HeaderSets.sentSeparately.contains(headerName)) {
                    val separator = if ("Cookie" == headerName) "; " else ","
                    // The captured dispatcher runs its own case with the name and the joined
                    // value. A case 6 dispatcher, for instance, adds it to a request builder.
                    self.invoke(headerName, values.joinToString(separator))
                } else {
                    values.forEach { v -> self.invoke(headerName, v) }
                }
            }
            Unit
        }

        // ── Request.Builder header setter ──
        6 -> {
            val requestBuilder = target as Request.Builder
            val headerName = param1 as String
            val headerValue = param2 as String
            // Only Content-Length is skipped. addHeader appends, so a name passed twice yields two
            // header lines rather than replacing the first.
            if (headerName != "Content-Length") {
                requestBuilder.addHeader(headerName, headerValue)
            }
            Unit
        }

        // ── Animation frame: advances the item and stores the value ──
        7 -> {
            val progressRef = target as Ref.FloatRef
            val cloudItem = param1 as CloudItem
            val value = param2 as Float
            // On every frame the item is advanced first, then the frame's value replaces the
            // stored one.
            cloudItem.advance()
            progressRef.element = value
            Unit
        }

        // ── KRCanvasView drawing callback ──
        8 -> {
            val matrix = target as Matrix
            val paint = param1 as Paint
            val canvas = param2 as Canvas
            // The matrix, paint and canvas are passed in that order, and the call's result is
            // returned.
            KRCanvasView.f(matrix, paint, canvas)
        }

        // ── Alignment offset providers ──
        9 -> {
            val alignment = target as Alignment.Vertical
            val coords = param1 as IntSize
            // Aligns a zero-height item inside the given height, so only a y offset results. For
            // example, CenterVertically with height 100 yields IntOffset(0, 50).
            IntOffset(0, alignment.align(0, coords.height))
        }
        10 -> {
            val alignment = target as Alignment
            val coords = param1 as IntSize
            val layoutDir = param2 as LayoutDirection
            // Aligns a zero-size item inside the whole size. For example, Center in 200 by 100
            // gives IntOffset(100, 50).
            alignment.align(IntSize.Zero, coords, layoutDir)
        }
        11 -> {
            val horizontalAlignment = target as Alignment.Horizontal
            val coords = param1 as IntSize
            val layoutDirection = param2 as LayoutDirection
            // The layout direction is honoured. Start with width 80 gives x 0 in Ltr but x 80 in
            // Rtl.
            IntOffset(horizontalAlignment.align(0, coords.width, layoutDirection), 0)
        }

        // ── Flow collector context check: counts matching elements, rejects emissions from another coroutine ──
        12 -> {
            val coContext = target as pd.p_2
            val acc = param1 as Int
            val element = param2 as CoroutineContext.Element
            // Works as a fold step over the emitting context's elements. The result is acc plus
            // one for each element that matches the collector's context. Once a non-Job element
            // differs, the result is Int.MIN_VALUE, and later additions keep the total far below
            // any element count.
            val key = element.key
            val existing = coContext.b[key]
            if (key === Job.Key) {
                val job = existing as Job?
                var current = element as Job?
                while (current != null) {
                    // The walk climbs from the emitting Job through parent handles only while the
                    // current Job is of type qd.q_2 and is not yet the collector's Job. Any other
                    // Job stops it.
                    if (current !== job && current is qd.q_2) {
                        current = (o1_2.b.get(current) as ChildHandle?)?.parent
                        continue
                    }
                    break
                }
                // Ending anywhere other than the collector's Job means the emission came from
                // another coroutine, and collection fails with this message.
                if (current !== job) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $current, expected child of $job.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // A Job entry adds one only when the collector's context holds a Job. A Job-less
                // collector passes only when the walk ends at null.
                if (job != null) acc + 1 else acc
            } else if (element !== existing) {
                Int.MIN_VALUE
            } else acc + 1
        }

        // ── Input tint color ──
        13 -> {
            val background = target as SolidColorBackground
            // Only nodes whose view is an InputView are changed. Other views, non-node arguments
            // and null leave everything as it is and return Unit; the same holds for the next two
            // cases.
            val input = (param1 as? KuiklyNode)?.view
            if (input is InputView) {
                (input.getViewAttr() as InputAttr).with("tintColor", AlignmentConstants.toColor(background.color).toString())
            }
            Unit
        }

        // ── Input selection color ──
        14 -> {
            val settings = target as SelectionColors
            val input = (param1 as? KuiklyNode)?.view
            // The colour comes from the selection background colour, converted to a string the
            // same way as the tint.
            if (input is InputView) {
                (input.getViewAttr() as InputAttr).with("selectionColor", AlignmentConstants.toColor(settings.backgroundColor).toString())
            }
            Unit
        }

        // ── Input editable flag ──
        15 -> {
            // The ref is read each time the callback runs, so later changes to the shared flag
            // take effect on the next call.
            val flag = target as Ref.BooleanRef
            val input = (param1 as? KuiklyNode)?.view
            // The flag is stored as 1 or 0 rather than as a boolean.
            if (input is InputView) {
                (input.getViewAttr() as InputAttr).with("editable", if (flag.element) 1 else 0)
            }
            Unit
        }

        // ── Always answers true ──
        16 -> {
            // Ignores its target and both arguments.
            true
        }

        // ── Appends all values under a key ──
        else -> {
            // This fallback branch serves every case number not matched above.
            val resource = target as RequestParts
            val key = param1 as String
            val value = param2 as List<String>
            resource.headers.appendAll(key, value)
            Unit
        }
    }
}
