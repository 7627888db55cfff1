/*
 * Runs one of several unrelated operations, chosen by the integer kind, on a target object that
 * each branch casts to the type it needs. The operations cover flushing composition-local changes,
 * reporting page creation, setting light system bars, observing reads for a root view, layout
 * bookkeeping, building outlines, pager focus transitions, draining deferred tasks, click
 * handling, and building a descriptor. A kind and target that don't match fail with
 * ClassCastException. Kinds 10 and 14 and the fallback branch return a value; every other kind
 * returns Unit, so a runner can serve as a plain callback.
 */
package app.container

import android.app.Activity
import android.view.View
import androidx.compose.runtime.CompositionLocalContext
import androidx.core.view.WindowInsetsControllerCompat
import app.gesture.FocusBlurAction
import app.scroll.SwitchLambda
import app.ui.textfield.CameraScope
import com.tencent.kuikly.compose.ComposeContainer
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.PerformanceModule
import content.ContentLayout
import descriptors.ContextualDescriptor
import descriptors.Descriptor
import descriptors.DescriptorKind
import geometry.PathInfo
import graphics.modifier.GraphicsLayerState
import graphics.modifier.GraphicsUtils
import graphics.modifier.Outline
import layout.AndroidRootView
import layout.ContentNode
import app.core.Flushable
import layout.MeasureStage
import layout.MeasureState
import layout.NodeChain
import layout.NodeCoordinator
import layout.RootOwner
import layout.requireLayoutNode
import pager.DrawModifierNode
import pager.PagerTransition
import scene.LocalContextHolder
import serial.ContactRequestScope
import ui.scheduler.MainQueueScheduler
import util.buildDescriptor

/**
 * 按 [kind] 分派执行的无参操作，[target] 为对应操作的接收对象。
 */
class ActionRunner(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 delivers pending composition-local changes. It reads two pairs of parallel
            // lists, where entry i of each key list belongs to node i, so each pair must stay the
            // same length.
            0 -> {
                val positiveChangeTracker = target as ChangeTracker
                val pendingKeys = positiveChangeTracker.nodeKeys
                val sourceNodes = positiveChangeTracker.nodes
                val contextKeys = positiveChangeTracker.layoutNodeKeys
                // The flag is cleared before collecting, so a change recorded while this runs sets
                // it again.
                positiveChangeTracker.invalidated = false
                // Using a set means a consumer reached through several nodes or keys gets
                // onLocalsChanged only once.
                val iterationSet = HashSet<ContentNode>()
                val savedStack = positiveChangeTracker.layoutNodes
                val numSavedStack = savedStack.size
                if (numSavedStack > 0) {
                    val iterationItems = savedStack.content
                    var currentStackIndex = 0
                    do {
                        val linkedNode = iterationItems[currentStackIndex] as Flushable
                        val itemContextKey = contextKeys.content[currentStackIndex] as ProviderKey
                        val itemRootLink = linkedNode.modifierNodes.head
                        // For Flushable nodes the search starts at the head of their modifier
                        // chain, and only chains that are still attached are searched.
                        if (itemRootLink.isAttached) {
                            ChangeTracker.collectConsumers(itemRootLink, itemContextKey, iterationSet)
                        }
                    } while (++currentStackIndex < numSavedStack)
                }
                // Both lists are cleared even when entries were skipped for being detached, so
                // those changes are dropped.
                savedStack.clear()
                contextKeys.clear()
                val sourcesNumItems = sourceNodes.size
                if (sourcesNumItems > 0) {
                    val iterationItems = sourceNodes.content
                    var currentStackIndex = 0
                    do {
                        val contentNode = iterationItems[currentStackIndex] as ContentNode
                        val itemContextKey = pendingKeys.content[currentStackIndex] as ProviderKey
                        if (contentNode.isAttached) {
                            ChangeTracker.collectConsumers(contentNode, itemContextKey, iterationSet)
                        }
                    } while (++currentStackIndex < sourcesNumItems)
                }
                sourceNodes.clear()
                pendingKeys.clear()
                // Callbacks run only after all lists are emptied, so entries they record stay
                // queued for a later run.
                for (element in iterationSet) {
                    element.onLocalsChanged()
                }
            }

            // Kind 1 reports the finished page creation to the current pager's
            // "KRPerformanceModule".
            1 -> {
                val pager =
                    PagerManager.getCurrentPager().acquireModule("KRPerformanceModule")
                            as PerformanceModule
                pager.onPageCreateFinish(target as ContentLayout)
            }

            2 -> {
                val v = target as View
                // This only acts when the view's context is itself an Activity; any other context
                // leaves the bars unchanged.
                val window = (v.context as? Activity)?.window
                if (window != null) {
                    val controller = WindowInsetsControllerCompat(window, v)
                    controller.isAppearanceLightStatusBars = true
                    controller.isAppearanceLightNavigationBars = true
                }
            }

            // Kind 3 re-observes reads of observedBlock through the owner's snapshot observer, but
            // only while the root view is active. The owner must be a RootOwner.
            3 -> {
                val currentPositiveRootNode = target as AndroidRootView
                if (currentPositiveRootNode.isActive()) {
                    (requireLayoutNode(currentPositiveRootNode).owner as RootOwner).snapshotObserver.observeReads(
                        currentPositiveRootNode,
                        SwitchLambda(currentPositiveRootNode, 9),
                        currentPositiveRootNode.observedBlock
                    )
                }
            }

            // Kind 4 marks layout pending on the measure pass and, when one exists, on the
            // lookahead pass.
            4 -> {
                val n0Value = (target as Flushable).layoutDelegate
                n0Value.measurePassDelegate.layoutPending = true

                val s1Value = n0Value.lookaheadPassDelegate
                s1Value?.layoutPending = true
            }

            // The subtree is reset before remeasuring, so the outer coordinator remeasures with
            // the last constraints from the reset state.
            5 -> {
                val contentNodeValue = target as NodeChain
                contentNodeValue.layoutNode.resetSubtree()
                (contentNodeValue).outerCoordinator().remeasure(contentNodeValue.lastConstraints)
            }

            // Kind 6 places the children while tracking their place order in four passes over
            // children(). Before placement, each child's old order is saved and its order set to
            // Int.MAX_VALUE, which marks it as not placed yet. Alignment-line usage is also
            // cleared. Placement then assigns new orders. Afterwards, any child whose order
            // changed dirties the parent, and the old usage is recorded.
            6 -> {
                val contentRootNode = target as MeasureState
                val i0Value = contentRootNode.layoutDelegate
                // Restarting the counter at 0 lets placeChildren hand out orders from 0 in this
                // pass.
                i0Value.placeOrderCounter = 0
                val i0ValueA = i0Value.layoutNode
                val itemsInI0ValueA = i0ValueA.children()
                val numItemsInrootNode = itemsInI0ValueA.size
                if (numItemsInrootNode > 0) {
                    var currentChildIndex = 0
                    val itemsInI0ValueAContent = itemsInI0ValueA.content
                    do {
                        val linkedNode = itemsInI0ValueAContent[currentChildIndex] as Flushable
                        val measurePassDelegate = linkedNode.layoutDelegate
                        val resultsValue = measurePassDelegate.measurePassDelegate
                        resultsValue.previousPlaceOrder = resultsValue.placeOrder
                        resultsValue.placeOrder = Int.MAX_VALUE
                        resultsValue.isPlaced = false
                        // A child used only in the layout block counts as unused until placement
                        // uses it again.
                        if (resultsValue.usageByParent == MeasureStage.InLayoutBlock) {
                            resultsValue.usageByParent = MeasureStage.NotUsed
                        }
                    } while (++currentChildIndex < numItemsInrootNode)
                }

                val itemsInI0ValueAAgain = i0ValueA.children()
                val numItemsInrootNode1 = itemsInI0ValueAAgain.size
                if (numItemsInrootNode1 > 0) {
                    var currentChildIndex = 0
                    val itemsInI0ValueAAgainContent = itemsInI0ValueAAgain.content
                    do {
                        val linkedNode = itemsInI0ValueAAgainContent[currentChildIndex] as Flushable
                        val measurePassDelegate = linkedNode.layoutDelegate
                        val resultsValue = measurePassDelegate.measurePassDelegate
                        resultsValue.alignmentLines.usedDuringLayout = false
                    } while (++currentChildIndex < numItemsInrootNode1)
                }

                val coordinator = contentRootNode.innerCoordinator
                coordinator.requireMeasureResult().placeChildren()

                val numI0ValueA = i0ValueA.children()
                val numItemsInrootNode2 = numI0ValueA.size
                if (numItemsInrootNode2 > 0) {
                    var currentChildIndex = 0
                    val numContent = numI0ValueA.content
                    do {
                        val linkedNode = numContent[currentChildIndex] as Flushable
                        val measurePassDelegate = linkedNode.layoutDelegate
                        val resultsValue = measurePassDelegate.measurePassDelegate
                        // Example: a child placed second last time but skipped now still reads
                        // Int.MAX_VALUE. That differs from its old order, so the parent is dirtied
                        // and invalidated and the child is marked not placed. A child placed in
                        // the same position again changes nothing.
                        if (resultsValue.previousPlaceOrder != linkedNode.placeOrder()) {
                            i0ValueA.markChildrenDirty()
                            i0ValueA.invalidate()
                            val measurePassDelegate3 = linkedNode.layoutDelegate
                            val resultsValue3 = measurePassDelegate3.measurePassDelegate
                            if (linkedNode.placeOrder() == Int.MAX_VALUE) {
                                resultsValue3.markNotPlaced()
                            }
                        }
                    } while (++currentChildIndex < numItemsInrootNode2)
                }

                val itemsInI0ValueAAfter = i0ValueA.children()
                val numItemsInrootNode3 = itemsInI0ValueAAfter.size
                if (numItemsInrootNode3 > 0) {
                    var currentChildIndex = 0
                    val itemsInI0ValueAAfterContent = itemsInI0ValueAAfter.content
                    do {
                        val linkedNode = itemsInI0ValueAAfterContent[currentChildIndex] as Flushable
                        val measurePassDelegate = linkedNode.layoutDelegate
                        val resultsValue = measurePassDelegate.measurePassDelegate
                        val alignmentLines = resultsValue.alignmentLines
                        // usedDuringLayout was cleared before placement; what placement recorded is kept
                        // as the previous pass's usage.
                        alignmentLines.previousUsedDuringLayout = alignmentLines.usedDuringLayout
                    } while (++currentChildIndex < numItemsInrootNode3)
                }
            }

            // Kind 7 first runs the block on the shared layer state, then rebuilds the outline and
            // path. This order makes the outline reflect the shape, size, direction and density
            // the block just set.
            7 -> {
                val block = target as (GraphicsLayerState) -> Unit
                // The same state object is shared, so each run overwrites the previous run's
                // values.
                val layerState = NodeCoordinator.sharedLayerState
                block.invoke(layerState)
                val pair =
                    GraphicsUtils.createOutline(layerState.shape, layerState.size, layerState.layoutDirection, layerState.density)
                layerState.outline = pair.first as Outline?
                layerState.outlinePath = pair.second as PathInfo?
            }

            8 -> {
                val nodeInnerCoordinator = target as NodeCoordinator
                nodeInnerCoordinator.layoutNode.invalidate()
            }

            // Kind 9 applies the pending pager transition that was scheduled.
            9 -> {
                val drawModifierNodeValue = target as DrawModifierNode
                // The scheduled flag is cleared first so a new transition can be scheduled while
                // this one is applied.
                drawModifierNodeValue.scheduled = false
                when (drawModifierNodeValue.transition.ordinal) {
                    // Ordinal 1 sends FocusBlurAction code 0 to the pending pager, if any. It then
                    // makes that pending pager current, even when it is null.
                    1 -> {
                        val iuikPagerB = drawModifierNodeValue.pendingPager
                        if (iuikPagerB != null) {
                            iuikPagerB.performTaskWhenRenderViewDidLoad(
                                FocusBlurAction(
                                    iuikPagerB,
                                    0
                                )
                            )
                        }
                        drawModifierNodeValue.currentPager = drawModifierNodeValue.pendingPager
                    }


                    // Ordinal 2 acts only when the current pager is still the pending one. It
                    // sends code 1 to that pager, if any, and clears the current pager.
                    2 -> {
                        if (drawModifierNodeValue.currentPager == drawModifierNodeValue.pendingPager) {
                            val iuikPagerA = drawModifierNodeValue.currentPager
                            if (iuikPagerA != null) {
                                iuikPagerA.performTaskWhenRenderViewDidLoad(
                                    FocusBlurAction(
                                        iuikPagerA,
                                        1
                                    )
                                )
                            }
                            drawModifierNodeValue.currentPager = null
                        }
                    }


                    // Ordinals 3 and 4 send code 0 or 1 to the current pager without changing
                    // which pager is current.
                    3 -> {
                        val iuikPagerA = drawModifierNodeValue.currentPager
                        if (iuikPagerA != null) {
                            iuikPagerA.performTaskWhenRenderViewDidLoad(
                                FocusBlurAction(
                                    iuikPagerA,
                                    0
                                )
                            )
                        }
                    }



                    4 -> {
                        val iuikPagerA = drawModifierNodeValue.currentPager
                        if (iuikPagerA != null) {
                            iuikPagerA.performTaskWhenRenderViewDidLoad(
                                FocusBlurAction(
                                    iuikPagerA,
                                    1
                                )
                            )
                        }
                    }

                }
                // Every transition, including unhandled ordinals, ends reset to NONE with no
                // pending pager.
                drawModifierNodeValue.transition = PagerTransition.NONE
                drawModifierNodeValue.pendingPager = null
            }

            // Kind 10 returns the holder's current local context.
            10 -> {
                val srcValue = (target as LocalContextHolder).localContextState
                val value = srcValue.value
                return value as CompositionLocalContext
            }

            11 -> {
                val sourceThis = target as MainQueueScheduler
                val loopsThis = sourceThis.deferredTasks
                // Tasks run from a snapshot. The queue is cleared before the run, so tasks added
                // during it stay queued.
                val snapshotTasks = loopsThis.toList()
                // If a task throws, the tasks after it in the snapshot do not run and are already
                // gone from the queue.
                loopsThis.clear()
                for (r in snapshotTasks) {
                    (r as () -> Any?).invoke()
                }
            }

            // Kind 12 runs another runner but discards its result and returns Unit.
            12 -> {
                (target as ActionRunner).invoke()
            }

            // Kind 13 invokes onClick only when disabledState is false and onClick is set.
            13 -> {
                val this_thisValue = target as CameraScope
                val isTruthy = this_thisValue.disabledState.value as Boolean
                if (!isTruthy) {
                    val hOrNull = this_thisValue.onClick
                    if (hOrNull != null) {
                        hOrNull.invoke()
                    }
                }
            }

            14 -> {
                return ComposeContainer.o(target as ComposeContainer)
            }

            else -> {
                // Every kind not listed above lands here, including negative ones. It builds an
                // open polymorphic descriptor with no type parameters and wraps it with the
                // scope's base class.
                val scope = target as ContactRequestScope
                val descriptor = buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    DescriptorKind.OPEN,
                    arrayOf<Descriptor>(),
                    SwitchLambda(scope, 19)
                )
                return ContextualDescriptor(descriptor, scope.baseClass)
            }
        }
        // This Unit result is returned for every kind that has no return of its own.
        return Unit
    }

}
