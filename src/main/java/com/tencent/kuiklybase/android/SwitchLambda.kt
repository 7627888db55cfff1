/*
 * Implements one callback type that acts as many separate single-argument lambdas, each chosen by
 * a branch number and bound to one captured object. A caller builds an instance with the captured
 * object and a branch, then calls invoke, which casts both values to the types that branch expects
 * and runs that branch's body. The branches are unrelated: they cover completion and cleanup
 * handlers, serializer descriptor building, plugin installation, graphics layer setup, pointer
 * handling, record matching, disposable effects and lazy list scrolling. Most branches return a
 * shared no-result marker, while a few return a computed string, float, boolean or object.
 */
package com.tencent.kuiklybase.android

import obtaro.ExportedFileRecord
import androidx.compose.runtime.DisposableEffectScope
import attributes.AttributeStore
import callbacks.UnaryCallback
import clickable.ClickableNode
import channels.BufferedMessageChannel
import collection.KeyedMap
import collections.CollectionUtils
import com.tencent.kuikly.compose.ComposeContainer
import com.tencent.kuikly.core.android.b_2
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.render.android.expand.component.KRAPNGView
import com.tencent.kuikly.core.render.android.expand.component.KRHoverView
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView
import com.tencent.kuikly.core.render.android.expand.component.pag.KRPAGView
import com.elvaria.jalderel.pages.FloatStateUpdater
import coroutines.CoroutineScopeKt
import coroutines.DeferredJob
import coroutines.Disposable
import coroutines.Job
import descriptors.ClassDescriptorBuilder
import descriptors.TripleSerializer
import builders.DescriptorBuilder
import effects.DisposeAction
import io.fs.StreamState
import geometry.PointerOffset
import app.gesture.DispatchedSupplier
import render.event.Helper
import intoffsets.IntOffsets
import json.JsonElement
import graphics.modifier.GraphicsLayerModifier
import graphics.modifier.GraphicsLayerState
import layers.ReusableLayerState
import lazylist.LazyListLayout
import lazylist.LazyListRefresher
import lazylist.PositionedItem
import app.bitmap.lru.NodeTree
import mathutils.Rounding
import app.network.ComposeScope
import nodes.MeasureNode
import observers.ObservedState
import observers.StateEvent
import observers.StateHolder
import okhttp3.ResponseBody
import atomics.AtomicFlag
import graphics.path.Globals
import graphics.path.PathOperation
import plugins.EngineLogging
import plugins.PagerController
import plugins.PluginKeys
import app.pointer.CloudItem
import app.gesture2.Orientation
import positions.Offset2
import shadows.ShadowSpec
import streams.Closeable2
import tracking.TrackedLayout
import tracking.TrackedState
import units.NoResult
import utils.Watermark
import java.io.IOException

/**
 * Every instance is immutable, and a wrong pairing of branch and captured type fails at the cast
 * with a ClassCastException, not earlier.
 */
class SwitchLambda(
    @JvmField val captured: Any?,
    @JvmField val branch: Int,
) : UnaryCallback {
    /**
     * Each branch casts arg even when it does not use it, so an argument of the wrong type still
     * throws. Any branch number not matched below, including negative ones, falls to the final
     * else branch.
     */
    override fun invoke(arg: Any?): Any? {
        // This marker is the return value for branches that only have side effects, and branch 8
        // also sends it as the channel message.
        val done = NoResult.VALUE
        when (branch) {
            0 -> return KRWebView.b(captured as KRWebView, arg as String)
            1 -> {
                val state = captured as StreamState
                arg as IOException
                // The IOException is not kept. The only record of it is the flag set here.
                state.hasJournalErrors = true
                return done
            }
            2 -> {
                val plugin = captured as PagerController
                val scope = arg as ComposeScope
                // The store of installed plugins is created on the first install and reused after
                // that.
                val installed = scope.attributes.computeIfAbsent(PluginKeys.INSTALLED_PLUGINS, b_2(11)) as AttributeStore
                // The double bang throws a NullPointerException when the configuration has no
                // entry for this plugin's key.
                val configure = scope.config.pluginConfigurations[plugin.key]!!
                val prepared = plugin.prepare(configure as UnaryCallback)
                // The plugin is recorded only after install returns, so a plugin whose install
                // throws is never put in the store.
                plugin.install(prepared, scope)
                installed.put(plugin.key, prepared)
                return done
            }
            3 -> {
                val closeable = captured as Closeable2
                arg as Throwable?
                closeable.close()
                return done
            }
            4 -> {
                val descriptor = captured as ClassDescriptorBuilder
                val index = arg as Int
                // Produces text such as "id: kotlin.Int" for the element at that index. An index
                // out of range fails on the names lookup.
                return "${descriptor.names[index]}: ${descriptor.getElementDescriptor(index).serialName()}"
            }
            5 -> {
                val serializer = captured as TripleSerializer<*, *, *>
                val builder = arg as DescriptorBuilder
                // The three elements are added in this fixed order, so the descriptor's element
                // indices are 0, 1 and 2 for first, second and third.
                DescriptorBuilder.element(builder, "first", serializer.firstSerializer.descriptor())
                DescriptorBuilder.element(builder, "second", serializer.secondSerializer.descriptor())
                DescriptorBuilder.element(builder, "third", serializer.thirdSerializer.descriptor())
                return done
            }
            6 -> {
                val tree = captured as NodeTree
                val node = arg as JsonElement
                // The element is stored under the most recently pushed tag, which is the last
                // entry of the tag stack.
                tree.putElement(node, CollectionUtils.last(tree.tagStack) as String)
                return done
            }
            7 -> {
                val node = captured as ClickableNode
                arg as PointerOffset
                // A disabled node ignores the press entirely, and the pointer offset is never
                // used.
                if (node.enabled) {
                    node.onClick.invoke()
                }
                return done
            }
            8 -> {
                val channel = captured as BufferedMessageChannel
                if (ComposeContainer.enableConsumeSnapshot) {
                    val flag = Globals.pendingFlag
                    // Only the call that changes the flag from 0 to 1 sends a message. While the
                    // flag stays at 1, later calls send nothing, so at most one signal is pending
                    // at a time.
                    if (AtomicFlag.UPDATER.compareAndSet(flag, 0, 1)) {
                        channel.trySend(done)
                    }
                }
                return done
            }
            9 -> {
                val action = captured as b_2
                arg as Boolean
                // The Boolean argument is checked by the cast but otherwise ignored.
                action.invoke()
                return done
            }
            10 -> {
                val spec = captured as ShadowSpec
                val layer = arg as GraphicsLayerState
                val elevation = spec.elevation
                val state = layer as ReusableLayerState
                // The elevation is converted to pixels by the layer's density. For example, an
                // elevation of 4 at density 2.5 gives 10.
                state.setShadowElevation(state.graphicsDensity.density * elevation)
                state.setShape(spec.shape)
                val clip = spec.clip
                // The flag bit is set only when the clip value really changes, so an unchanged
                // clip does not mark the layer as dirty.
                if (state.clip != clip) {
                    // 0x4000 marks the clip flag as changed
                    state.changedFlags = state.changedFlags or 0x4000
                    state.clip = clip
                }
                state.setAmbientShadowColor(spec.ambientColor)
                state.setSpotShadowColor(spec.spotColor)
                return done
            }
            11 -> {
                StateHolder.handleEvent(captured as StateHolder, arg as StateEvent)
                return done
            }
            12 -> {
                val state = captured as ObservedState
                val offset = arg as Offset2
                val x = offset.x
                val y = offset.y
                val manager = PagerManager
                // The state is passed to the current observer before the path operation is built,
                // and the same operation is then handed to that observer.
                manager.getCurrentReactiveObserver().h(state)
                val operation = PathOperation(x, y, 2, state)
                manager.getCurrentReactiveObserver().d(state, operation)
                return done
            }
            13 -> {
                val body = captured as ResponseBody?
                arg as Throwable?
                body?.close()
                return done
            }
            14 -> {
                val updater = captured as FloatStateUpdater
                val change = arg as CloudItem
                // The position change of the pointer is boxed and passed to the updater before the
                // change is consumed.
                updater.invoke(change, PointerOffset.box(Watermark.positionDelta(change, false)))
                // Consuming the change stops other handlers from acting on the same pointer
                // movement again.
                change.consume()
                return done
            }
            15 -> return KRAPNGView.m(captured as KRAPNGView, arg as String)
            16 -> return KRHoverView.h(captured as KRHoverView, arg as KRRecyclerView)
            17 -> {
                val channel = captured as io.ktor.utils.io.k
                val cause = arg as Throwable?
                if (cause != null && !channel.l()) {
                    // The channel is given the cause only when completion is exceptional and l()
                    // returns false. Normal completion leaves the channel alone.
                    channel.a(cause)
                }
                return done
            }
            18 -> {
                val supplier = captured as DispatchedSupplier
                arg as Throwable?
                supplier.invoke()
                return done
            }
            19 -> {
                Helper.handle(captured as Helper, arg)
                return done
            }
            20 -> {
                val job = captured as Job
                val cause = arg as Throwable?
                val logger = EngineLogging.LOGGER
                // A failed engine job cancels this job with the failure as its cause. A normal
                // completion completes the job instead, so the request never outlives the engine
                // either way.
                if (cause != null) {
                    logger.trace("Cancelling request because engine Job failed with error: $cause")
                    job.cancel(CoroutineScopeKt.createCancellation("Engine failed", cause))
                } else {
                    logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                return done
            }
            21 -> {
                val disposable = captured as Disposable
                arg as Throwable?
                disposable.dispose()
                return done
            }
            22 -> {
                // The completion cause is ignored and the deferred job is always cancelled with a
                // null cause.
                val job = captured as DeferredJob
                arg as Throwable?
                job.cancel(null)
                return done
            }
            23 -> {
                val modifier = captured as GraphicsLayerModifier
                val layer = arg as GraphicsLayerState
                val scaleX = modifier.scaleX
                val state = layer as ReusableLayerState
                state.setScaleX(scaleX)
                state.setScaleY(modifier.scaleY)
                state.setAlpha(modifier.alpha)
                // Translation and shadow elevation are always reset to zero here, whatever the
                // modifier holds. Only scale, alpha, rotation, camera distance, origin, shape,
                // clip and shadow colors are taken from the modifier.
                state.setTranslationX(0.0f)
                state.setTranslationY(0.0f)
                state.setShadowElevation(0.0f)
                state.setRotationZ(modifier.rotationZ)
                val cameraDistance = modifier.cameraDistance
                // As with clip, the changed flag is raised only on a real difference, so repeated
                // calls with equal values leave the flags untouched.
                if (state.cameraDistance != cameraDistance) {
                    // 0x800 marks the camera distance flag as changed
                    state.changedFlags = state.changedFlags or 0x800
                    state.cameraDistance = cameraDistance
                }
                val transformOrigin = modifier.transformOrigin
                if (state.transformOrigin != transformOrigin) {
                    // 0x1000 marks the transform origin flag as changed
                    state.changedFlags = state.changedFlags or 0x1000
                    state.transformOrigin = transformOrigin
                }
                state.setShape(modifier.shape)
                val clip = modifier.clip
                if (state.clip != clip) {
                    // This uses the same clip bit as branch 10.
                    state.changedFlags = state.changedFlags or 0x4000
                    state.clip = clip
                }
                state.setAmbientShadowColor(modifier.ambientShadowColor)
                state.setSpotShadowColor(modifier.spotShadowColor)
                return done
            }
            24 -> {
                arg as Int
                // Acts as a constant function. Every index maps to the same captured object.
                return captured
            }
            25 -> {
                val state = captured as LazyListRefresher
                var result = 0.0f
                // The incoming scroll is negated into the list's own sign and negated back on
                // return. An argument of 10 becomes a delta of -10, which moves the list forward.
                var delta = -(arg as Float)
                // A forward delta needs canScrollForward and a backward delta needs
                // canScrollBackward. When the needed direction is blocked, the result stays 0, so
                // nothing is consumed.
                if ((!(delta < 0.0f) || state.canScrollForward) &&
                    (!(delta > 0.0f) || (state.canScrollBackwardState.value as Boolean))
                ) {
                    // Before this drag starts, any pending scroll must already be settled to
                    // within half a pixel. Otherwise an IllegalStateException is thrown.
                    if (!(Math.abs(state.scrollToBeConsumed) <= 0.5f)) {
                        throw IllegalStateException("entered drag with non-zero pending scroll: " + state.scrollToBeConsumed)
                    }
                    // The new delta is added to the pending scroll, and layout is attempted only
                    // once the total is more than half a pixel.
                    state.scrollToBeConsumed += delta
                    if (Math.abs(state.scrollToBeConsumed) > 0.5f) {
                        run fastPath@{
                            // Shift the visible items in place when the scroll keeps the same first item
                            val layout = state.layoutInfoState.value as LazyListLayout
                            // Rounding makes the shift whole pixels. For example, a pending value
                            // of -2.6 gives a shift of -3.
                            val scrollDelta = Rounding.roundToInt(state.scrollToBeConsumed)
                            val end = layout.viewportEndOffset
                            val start = layout.viewportStartOffset
                            val orientation = layout.orientation
                            val visibleItems = layout.visibleItems as List<*>
                            // The in-place shift is tried only when the layout needs no remeasure
                            // and has at least one visible item.
                            if (!layout.remeasureNeeded && !visibleItems.isEmpty()) {
                                val firstVisible = layout.firstVisibleItem
                                if (firstVisible != null) {
                                    val firstSize = firstVisible.sizeWithSpacing
                                    // The first visible item's offset must stay within that item's
                                    // own size. For example, an offset of 20 with a shift of -3
                                    // gives 23, which is valid only if the item is larger than 23.
                                    val newOffset = layout.firstVisibleItemScrollOffset - scrollDelta
                                    // Leaving that range would change which item is first, so such
                                    // a shift has to go through a full remeasure.
                                    if (newOffset >= 0 && newOffset < firstSize) {
                                        val first = CollectionUtils.first(visibleItems) as PositionedItem
                                        val last = CollectionUtils.last(visibleItems) as PositionedItem
                                        // Both end items must be scrollable, and the shift must be
                                        // smaller than the room between the end items and the
                                        // viewport edges, so that no item enters or leaves the
                                        // viewport.
                                        if (!first.nonScrollable && !last.nonScrollable && (if (scrollDelta < 0)
                                                Math.min(
                                                    Watermark.mainAxisPosition(first, orientation) + first.sizeWithSpacing - start,
                                                    Watermark.mainAxisPosition(last, orientation) + last.sizeWithSpacing - end,
                                                ) > -scrollDelta
                                            else
                                                Math.min(
                                                    start - Watermark.mainAxisPosition(first, orientation),
                                                    end - Watermark.mainAxisPosition(last, orientation),
                                                ) > scrollDelta)
                                        ) {
                                            // The first item's scroll offset moves opposite to the
                                            // shift, because it measures how far that item is
                                            // scrolled past the viewport start.
                                            layout.firstVisibleItemScrollOffset -= scrollDelta
                                            val size = visibleItems.size
                                            for (i in 0 until size) {
                                                val item = visibleItems[i] as PositionedItem
                                                if (!item.nonScrollable) {
                                                    val offset = item.offset
                                                    // The offset holds two 32-bit halves, x high and y
                                                    // low. Only the main-axis half moves by scrollDelta
                                                    // (y in a vertical list, x in a horizontal one); for
                                                    // example, a y of 100 with a shift of 3 becomes 103.
                                                    val vertical = orientation == Orientation.Vertical
                                                    // Items marked nonScrollable are skipped and keep
                                                    // their place.
                                                    item.offset = IntOffsets.pack(
                                                        (offset shr 32).toInt() + (if (vertical) 0 else scrollDelta),
                                                        (offset and 0xffffffffL).toInt() + (if (vertical) scrollDelta else 0),
                                                    )
                                                    val placeableCount = item.placeables.size
                                                    for (j in 0 until placeableCount) {
                                                        val animator = item.animations
                                                        val key = item.key
                                                        com.google.crypto.tink.shaded.protobuf.t.t((animator.keyToInfo as KeyedMap).get(key))
                                                    }
                                                }
                                            }
                                            // Record the applied shift and mark that forward
                                            // scrolling is now possible before publishing the
                                            // result, so observers see a consistent layout.
                                            layout.consumedScroll = scrollDelta
                                            // The forward-scroll flag is only ever switched on
                                            // here, never off, and only after a positive shift.
                                            if (!layout.canScrollForward && scrollDelta > 0) {
                                                layout.canScrollForward = true
                                            }
                                            // The shifted layout is published as a measure result.
                                            // The true argument is passed on to
                                            // applyMeasureResult.
                                            state.applyMeasureResult(layout, true)
                                            // Writing this value invalidates placement so the
                                            // shifted offsets are laid out again.
                                            state.placementInvalidator.value = done
                                            return@fastPath
                                        }
                                    }
                                }
                            }
                            // The in-place shift was not possible, so a full remeasure is needed
                            val remeasurement = state.remeasurement
                            // A full remeasure is forced only when a remeasurement node is
                            // attached, but onRemeasureRequested runs in both cases.
                            if (remeasurement != null) {
                                (remeasurement as MeasureNode).forceRemeasure()
                            }
                            state.onRemeasureRequested()
                        }
                    }
                    // When the layout did not bring the pending scroll back within half a pixel,
                    // the leftover counts as unconsumed.
                    if (!(Math.abs(state.scrollToBeConsumed) <= 0.5f)) {
                        // The leftover is taken out of the delta and cleared. For example, with a
                        // delta of -10 and a leftover of -4, the delta becomes -6, so -6 is
                        // reported as consumed.
                        delta -= state.scrollToBeConsumed
                        state.scrollToBeConsumed = 0.0f
                    }
                    // The consumed amount is kept, and 0 remains the result when the direction was
                    // blocked.
                    result = delta
                }
                // The result is negated back to the caller's sign, so an input of 10 with 6
                // consumed returns 6.
                return -result
            }
            26 -> return KRPAGView.g(captured as KRPAGView, arg as String)
            27 -> {
                val record = captured as ExportedFileRecord
                val other = arg as ExportedFileRecord
                // Two records match when either their primary keys or their secondary keys are
                // equal, so matching on one key alone is enough.
                return other.primaryKey == record.primaryKey || other.secondaryKey == record.secondaryKey
            }
            28 -> {
                val owner = captured as TrackedState
                arg as DisposableEffectScope
                // Returns a dispose action that holds the owner and mode 2, and the effect scope
                // is not used.
                return DisposeAction(owner, 2)
            }
            else -> {
                // This else branch catches every branch number not handled above, not only 29, and
                // builds its dispose action with mode 4.
                val owner = captured as TrackedLayout
                arg as DisposableEffectScope
                return DisposeAction(owner, 4)
            }
        }
    }
}
