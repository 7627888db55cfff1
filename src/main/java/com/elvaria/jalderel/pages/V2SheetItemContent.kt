/*
 * Composes the single LazyColumn item of the sheet: a full-width column node that hosts the
 * sheet's content lambda. The node is built by hand through the Composer in the same sequence as
 * the sheet card. That sequence is measure policy, key hash, locals and modifier, then creating or
 * reusing the node and setting those values with Updater. The content runs while this node is
 * open, so everything it emits becomes a child of the column, and the node and its groups are
 * closed afterwards in reverse order.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.getCurrentCompositeKeyHash
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.ComposeNodeSetters
import applier.ComposeApplier
import com.google.crypto.tink.shaded.protobuf.ComposerHelper
import graphics.path.Alignments
import graphics.path.EmptyModifier
import layout.Arrangements
import layout.ColumnHelper
import layout.ModifierSizeExt
import lazylist.LazyItemScope
import modifiers.ApiCalls
import v2.AuthApi

/**
 * The lazy item scope arrives as the first argument but is never read; only contentFn is used.
 */
internal class V2SheetItemContent(private val contentFn: (Composer, Int) -> Unit) :
    (LazyItemScope, Composer, Int) -> Unit {
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // The body is skipped when p3 masked with 0x11 equals 16 and the composer may skip. For
        // example, p3 = 16 skips, while p3 = 17 or p3 = 0 always recomposes.
        if ((p3 and 0x11) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1486550435, p3, -1, "com.elvaria.jalderel.pages.V2Sheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AccountPages.kt:8412)")
            }
            // The full-width modifier makes the column span the lazy item's width.
            val primality = ModifierSizeExt.fillFraction(EmptyModifier.instance, 1.0f)
            val contentFn = contentFn
            val `$composer` = p2
            // Two nested replace groups are opened here, and both are ended after the node in
            // reverse order.
            `$composer`.startReplaceGroup(290865577)
            val rowColumnPrimality = ColumnHelper.columnMeasurePolicy(Arrangements.top, Alignments.start, `$composer`, 0)
            `$composer`.startReplaceGroup(438690259)
            val basicPrimality = getCurrentCompositeKeyHash(`$composer`, 0)
            val primality2 = `$composer`.currentCompositionLocalMap
            val resolvedModifier = ApiCalls.resolveModifier(`$composer`, primality)
            val watermarkRegistry = AuthApi.hasKeyboardFocus(resolvedModifier)
            val axisGuideline = ComposeNodeSetters.nodeFactory.invoke(watermarkRegistry)
            if (`$composer`.applier !is ComposeApplier) {
                invalidApplier()
            }
            `$composer`.startReusableNode()
            if (`$composer`.inserting) {
                `$composer`.createNode(axisGuideline)
            } else {
                `$composer`.useNode()
            }
            val primality3 = Updater.create(`$composer`)
            Updater.set(primality3, rowColumnPrimality, ComposeNodeSetters.setPolicy)
            Updater.set(primality3, primality2, ComposeNodeSetters.setLocals)
            val setCompositeKeyHashFactory = ComposeNodeSetters.setKeyHash
            // The key hash is set only on insert or when the stored hash differs from
            // basicPrimality.
            if (primality3.inserting || primality3.rememberedValue() != basicPrimality) {
                ComposerHelper.updateNode(basicPrimality, primality3, basicPrimality, setCompositeKeyHashFactory)
            }
            Updater.set(primality3, resolvedModifier, ComposeNodeSetters.setModifier)
            // The content emits while this column is the current node, so it lays out inside it;
            // it receives 0 as its changed flags, which carries no hint that its inputs are
            // unchanged.
            contentFn.invoke(`$composer`, 0)
            // endNode must come before the two endReplaceGroup calls, because the node was opened
            // inside those groups.
            `$composer`.endNode()
            `$composer`.endReplaceGroup()
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
