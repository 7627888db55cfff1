/*
 * Runs one of eleven actions, chosen by kind, each time it is invoked. Each action casts the three
 * captured values to the types that its branch expects. Kinds 0 to 9 each have their own branch,
 * and any other kind falls into the last branch. A wrong kind or argument order therefore fails as
 * a cast error at invoke time, not when the runner is built. Branches that read Compose state read
 * it on each invoke, not at construction.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset

import com.tencent.kuikly.core.render.android.expand.component.KRImageView
import com.tencent.kuikly.core.render.android.expand.module.KRNetworkModule
import com.tencent.kuiklybase.KuiklyWebView

import cache.LruEntry
import app.drawing.ArrowShape
import app.drawing.DrawShape
import app.drawing.EllipseShape
import drawing.FreehandShape
import drawing.pushHistory
import drawing.sizeOptions
import focus.FocusHandle
import focus.FocusHost
import app.image.ImageLoadOption
import input.InputSource
import keyboard.KeyboardConfig
import kotlin.jvm.internal.Ref
import kotlin.math.hypot
import loader.ImageLoadJob
import loader.ImageSlot
import loader.ImageState
import loader.ResultHolder
import pager.PagerLayoutItem
import tasks.KeyboardFocusTask

// 按 kind 分派的无参回调，三个捕获值按位置传入。
class ActionRunner(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> dismissKeyboard(first as FocusHost, second as InputSource, third as ZhujImeState)
            1 -> KRImageView.c(first as KRImageView, second as ImageLoadOption, third as (Any?) -> Unit)
            2 -> KuiklyWebView.m(first as KuiklyWebView, second as String, third as (Any?) -> Unit)
            3 -> KuiklyWebView.h(first as KuiklyWebView, second as String, third as String)
            4 -> {
                val imageState = first as State<ImageState>
                val slot = second as ImageSlot
                val holder = third as ResultHolder
                // The state is read once, so the job and its cache entry share the same ImageState
                // value.
                val value = imageState.value
                ImageLoadJob(slot, value, holder, LruEntry(slot.options.cacheKey.value, value))
            }
            5 -> KRNetworkModule.c(first as KRNetworkModule, second as String, third as (Any?) -> Unit)
            6 -> {
                val stateVar = first as MutableState<DrawShape?>
                val shapeList = second as SnapshotStateList<DrawShape>
                val undoList = third as SnapshotStateList<List<DrawShape>>
                val options = sizeOptions
                val newShape = stateVar.value
                // A null pending shape only gets the reset below. Ellipses and arrows whose ends
                // are under 0.01 apart, and freehand strokes with fewer than two points, are
                // dropped: start (0,0) and end (0.005,0.005) are about 0.007 apart and are
                // discarded. Any other shape type is kept.
                if (newShape != null) when {
                    newShape is EllipseShape && distance(newShape.start, newShape.end) < 0.01f -> Unit
                    newShape is ArrowShape && distance(newShape.start, newShape.end) < 0.01f -> Unit
                    newShape is FreehandShape && newShape.points.size < 2 -> Unit
                    else -> {
                        // The list is copied before the add, so the undo entry holds the shapes
                        // without the new one.
                        pushHistory(undoList, shapeList.toList())
                        shapeList.add(newShape)
                    }
                }
                // Cleared whether the shape was kept or dropped, so a later invoke does not add
                // the same pending shape again.
                stateVar.value = null
                Unit
            }
            7 -> {
                // Both state values are read at invoke time, and the third value is called on each
                // invoke to get the register id.
                val itemContent = (first as State<Function<*>>).value
                val onInitPager = (second as State<(Any?) -> Unit>).value
                val registerId = (third as () -> Int)()
                PagerLayoutItem(itemContent, onInitPager, registerId)
            }
            8 -> {
                val moduleRef = first as Ref.ObjectRef<Any?>
                val moduleContext = second as s9.a_2
                val name = third as String
                // If the context's referenced object is gone or has no render export, the element
                // becomes null and that null is still stored under the name. A name with no export
                // throws instead, and the map is left unchanged.
                moduleRef.element = (moduleContext.a?.get() as x8.m_2?)?.jalderelRenderExport?.let { export ->
                    val module = (export as x8.h_2).d[name]?.invoke() as r9.a_2?
                        ?: throw g9.b_2("can not find moduleExport, name: $name", 1)
                    module.setJalderelRenderContext((moduleContext.a?.get() as x8.m_2?)?.jalderelRenderContext)
                    module
                }
                moduleContext.d[name] = moduleRef.element
                Unit
            }
            9 -> {
                val configState = first as MutableState<KeyboardConfig>
                val focusHandle = second as FocusHandle
                val stateVariable = third as MutableState<Int>
                u7.u_2(configState.value, KeyboardFocusTask(focusHandle, stateVariable, 0), 2)
            }
            else -> {
                val pass = first as u7.l0_2
                val scope = second as u7.r0_2
                val target = third as u7.n0_2
                val delegate = pass.A

                // Before placement, each child's h is copied into g and h is set to Int.MAX_VALUE.
                // Children in InLayoutBlock are moved to NotUsed.
                delegate.j = 0
                delegate.a.t().forEach { child ->
                    val childPass = child.B.s!!
                    childPass.g = childPass.h
                    childPass.h = Int.MAX_VALUE
                    if (childPass.m == u7.e0_2.InLayoutBlock) {
                        childPass.m = u7.e0_2.NotUsed
                    }
                }
                delegate.a.t().forEach { child ->
                    child.B.s!!.alignmentLines
                }

                // When the lookahead exists, its g flag is copied onto the target's children for
                // the placeChildren call and reset to false afterwards, so these steps must stay
                // around that call.
                val lookahead = pass.innerCoordinator.Q
                if (lookahead != null) {
                    val placing = lookahead.g
                    target.a.k().forEach { it.A.c.a0()?.g = placing }
                }

                scope.N().placeChildren()

                if (pass.innerCoordinator.Q != null) {
                    target.a.k().forEach {
                        it.A.c.a0()?.g = false
                    }
                }
                delegate.a.t().forEach { child ->
                    val childPass = child.B.s!!
                    // A child whose h is still Int.MAX_VALUE after placement, and whose saved g
                    // differs from it, gets F() called. A child that already held Int.MAX_VALUE
                    // before placement is skipped.
                    if (childPass.g != childPass.h && childPass.h == Int.MAX_VALUE) {
                        childPass.F()
                    }
                }
                delegate.a.t().forEach { child ->
                    child.B.s!!.alignmentLines.c = false
                }
                Unit
            }
        }
    }

    /**
     * Straight-line distance between the two points: (0,0) to (3,4) gives 5.
     */
    private fun distance(start: Offset, end: Offset): Float = hypot(end.x - start.x, end.y - start.y)
}
