/*
 * Renders a modal bottom sheet: a full-screen scrim box whose click runs dismissKeyboard and then
 * onDismiss, and inside it a card column. The card holds a handle bar, the title text and a
 * LazyColumn that carries content as a single item. invoke builds each layout node directly
 * through the Composer in a fixed order: it picks a measure policy, reads the composite key hash
 * and locals, and resolves the modifier. It then creates or reuses the node and sets the policy,
 * locals, key hash and modifier through Updater. Click handlers and the list body are kept with
 * rememberedValue and rebuilt only when the callbacks or content they capture change. The
 * companion helpers are the bodies those remembered lambdas call, and V2SheetItemContent wraps the
 * item.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.getCurrentCompositeKeyHash
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.ComposeNodeSetters
import app.ui.textfield.JalderelText
import applier.ComposeApplier
import clipping.ClipModifier
import com.google.crypto.tink.shaded.protobuf.ComposerHelper
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ZhujInsets
import app.watermark2.BackgroundModifier
import fonts.FontWeights
import graphics.modifier.GraphicsUtils
import graphics.path.Alignments
import graphics.path.EmptyModifier
import layout.AlignedBox
import layout.Arrangements
import layout.ColumnHelper
import layout.ImageComposable
import layout.ModifierSizeExt
import lazylist.LazyColumn
import lazylist.LazyListScope
import modifiers.ApiCalls
import nodes.ComposeNodes
import shape.corners.CornerRadii
import spacing.Spacers
import units.NetworkStatus
import v2.AuthApi

/**
 * The instance itself is the composable lambda, so it can be passed wherever a (Composer, Int) ->
 * Unit content slot is expected. The casts of remembered values back to function types are
 * unchecked, and this suppression covers them.
 */
@Suppress("UNCHECKED_CAST")
internal class V2SheetContent(
    private val dismissKeyboard: () -> Unit,
    private val onDismiss: () -> Unit,
    private val insets: ZhujInsets,
    private val title: String,
    private val content: (Composer, Int) -> Unit,
) : (Composer, Int) -> Unit {
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        // The body is skipped when the low two bits of the changed flags equal 2 and the composer
        // allows skipping, which keeps the previous output. For example, p2 = 2 skips on a
        // skipping pass, while p2 = 3 or p2 = 0 always recomposes.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Trace events are emitted only while a trace is being recorded; the matching end
                // is gated at the bottom of the method.
                traceEventStart(2071944140, p2, -1, "com.elvaria.jalderel.pages.V2Sheet.<anonymous> (AccountPages.kt:8380)")
            }
            val scrimModifier = ModifierSizeExt.fillMaxSize()
            // The scrim color comes from a fixed packed constant and is drawn with
            // GraphicsUtils.NO_SHAPE over the full-size modifier.
            val scrimColor = GraphicsUtils.packedLongHigh(1375731712)
            val rectShape = GraphicsUtils.NO_SHAPE
            val dominantStatement = BackgroundModifier.background(scrimModifier, scrimColor, rectShape)
            val `$composer` = p1
            `$composer`.startReplaceGroup(-452958918)
            // The non-short-circuit or makes both changed() calls run on every pass; each call
            // records its argument in the slot table, and skipping the second would shift the
            // slots that follow.
            val sourceMetadata = `$composer`.changed(dismissKeyboard) or `$composer`.changed(onDismiss)
            val markerContent = dismissKeyboard
            val dismissAction = onDismiss
            var layerConstant = `$composer`.rememberedValue()
            // The backdrop lambda is rebuilt on first composition, when the slot still holds
            // Composer.Empty, or when either callback changed, so it never calls an outdated
            // dismissKeyboard or onDismiss.
            if (sourceMetadata || layerConstant == Composer.Empty) {
                // Tapping the backdrop dismisses the keyboard, then the sheet.
                layerConstant = { dismissAll(markerContent, dismissAction) }
                `$composer`.updateRememberedValue(layerConstant)
            }
            val backdropClick = layerConstant as () -> Unit
            `$composer`.endReplaceGroup()
            // The full-size scrim modifier gets backdropClick through AuthApi.clickable; the card
            // below installs its own separate click handler.
            val locationId = AuthApi.clickable(dominantStatement, false, backdropClick, 7)
            val `localMemberCache$iv` = Alignments.center
            // The constructor values are copied into locals before the nested layout, so the
            // remembered lambdas and the list body capture these values directly.
            val keyboardDismiss = dismissKeyboard
            val sheetInsets = insets
            val sheetTitle = title
            val sheetContent = content
            // This is the measure policy for the outer box, which places its child at the box's
            // center.
            val snapshotMap = ComposeNodes.boxMeasurePolicy(`$composer`, 267849232, `localMemberCache$iv`, false, 438690259)
            val previousHash = getCurrentCompositeKeyHash(`$composer`, 0)
            val currentStateValue = `$composer`.currentCompositionLocalMap
            val resolvedModifier = ApiCalls.resolveModifier(`$composer`, locationId)
            val watermarkRegistry = AuthApi.hasKeyboardFocus(resolvedModifier)
            val primality = ComposeNodeSetters.nodeFactory
            val axisGuideline = primality.invoke(watermarkRegistry)
            // Layout nodes can only be emitted into a ComposeApplier; any other applier is
            // reported through invalidApplier before a node is created.
            if (`$composer`.applier !is ComposeApplier) {
                invalidApplier()
            }
            `$composer`.startReusableNode()
            // On first insertion the node is created from the factory; on recomposition the
            // existing node is reused and only its properties are updated below.
            if (`$composer`.inserting) {
                `$composer`.createNode(axisGuideline)
            } else {
                `$composer`.useNode()
            }
            val rowColumnPrimality = Updater.create(`$composer`)
            val basicPrimality = ComposeNodeSetters.setPolicy
            Updater.set(rowColumnPrimality, snapshotMap, basicPrimality)
            val primality2 = ComposeNodeSetters.setLocals
            Updater.set(rowColumnPrimality, currentStateValue, primality2)
            val setCompositeKeyHashFactory = ComposeNodeSetters.setKeyHash
            // The composite key hash is written only for a new node or when the stored value
            // differs from previousHash, which avoids a redundant update on every recomposition.
            if (rowColumnPrimality.inserting || rowColumnPrimality.rememberedValue() != previousHash) {
                ComposerHelper.updateNode(previousHash, rowColumnPrimality, previousHash, setCompositeKeyHashFactory)
            }
            val setModifier = ComposeNodeSetters.setModifier
            Updater.set(rowColumnPrimality, resolvedModifier, setModifier)
            val baseModifier = EmptyModifier.instance
            // The card modifier first takes the full width fraction, then is limited by sizeRange
            // with bounds 0 and 480.
            val conditionPredicate = ModifierSizeExt.sizeRange(ModifierSizeExt.fillFraction(baseModifier, 1.0f), 0.0f, 480f, 1)
            val cornerRadius = 28f
            // The card is filled with AuthColors.card and rounded through CornerRadii.ofPair,
            // using 28 for both values.
            val cardBackground = BackgroundModifier.background(conditionPredicate, AuthColors.card, CornerRadii.ofPair(cornerRadius, cornerRadius))
            `$composer`.startReplaceGroup(463478997)
            // Only dismissKeyboard is tracked here, because it is the only value the card lambda
            // captures.
            val keyboardChanged = `$composer`.changed(keyboardDismiss)
            var cardClickValue = `$composer`.rememberedValue()
            if (keyboardChanged || cardClickValue == Composer.Empty) {
                // Tapping the card itself only dismisses the keyboard.
                cardClickValue = { invokeAction(keyboardDismiss) }
                `$composer`.updateRememberedValue(cardClickValue)
            }
            val cardClick = cardClickValue as () -> Unit
            `$composer`.endReplaceGroup()
            // The click handler sits on the card background before paddingHv (16, 12) and a bottom
            // padding of sheetInsets.bottom are chained on, which keeps the sheet body above the
            // bottom inset.
            val rotationY = AuthApi.padding(AuthApi.paddingHv(AuthApi.clickable(cardBackground, false, cardClick, 7), 16f, 12f), 0.0f, 0.0f, 0.0f, sheetInsets.bottom, 7)
            `$composer`.startReplaceGroup(290865577)
            // The card is a top-arranged, start-aligned column; the handle bar centers itself
            // through its own AlignedBox modifier.
            val rowColumnPrimality2 = ColumnHelper.columnMeasurePolicy(Arrangements.top, Alignments.start, `$composer`, 0)
            `$composer`.startReplaceGroup(438690259)
            val basicPrimality2 = getCurrentCompositeKeyHash(`$composer`, 0)
            val columnLocals = `$composer`.currentCompositionLocalMap
            val resolvedModifier2 = ApiCalls.resolveModifier(`$composer`, rotationY)
            val axisGuideline2 = ComposeNodes.nodeFactoryFor(resolvedModifier2, primality)
            if (`$composer`.applier !is ComposeApplier) {
                invalidApplier()
            }
            `$composer`.startReusableNode()
            if (`$composer`.inserting) {
                `$composer`.createNode(axisGuideline2)
            } else {
                `$composer`.useNode()
            }
            val primality3 = ComposerHelper.updaterWithLocals(`$composer`, rowColumnPrimality2, basicPrimality, columnLocals, primality2)
            // The same key-hash rule applies as for the outer box: it is written only on insert or
            // when the stored hash differs from basicPrimality.
            if (primality3.inserting || primality3.rememberedValue() != basicPrimality2) {
                ComposerHelper.updateNode(basicPrimality2, primality3, basicPrimality2, setCompositeKeyHashFactory)
            }
            Updater.set(primality3, resolvedModifier2, setModifier)
            val handleAlignment = Alignments.centerHorizontally
            val alignedBox = AlignedBox(handleAlignment)
            // The handle bar is a 32 by 4 strip clipped to radius 2, centered horizontally, with
            // handleSpacing (8) as its bottom padding; the same 8 is reused as the spacer height
            // under the title.
            val handleSpacing = 8f
            // Sheet handle bar.
            ImageComposable.draw(
                BackgroundModifier.background(
                    ClipModifier.clip(ModifierSizeExt.size(AuthApi.padding(alignedBox, 0.0f, 0.0f, 0.0f, handleSpacing, 7), 32f, 4f), CornerRadii.uniform(2f)),
                    GraphicsUtils.toHighBits(4290559941L),
                    rectShape,
                ),
                `$composer`,
                0,
            )
            // The title is drawn at 17 sp, medium weight, in AuthColors.ink.
            JalderelText.text(sheetTitle, null, AuthColors.ink, NetworkStatus.sp(17), FontWeights.medium, 0L, null, 0L, 0, false, 0, 0, null, `$composer`, 199680, 0, 131026)
            Spacers.spacer(ModifierSizeExt.height(baseModifier, handleSpacing), `$composer`, 6)
            val listModifier = ModifierSizeExt.fillFraction(baseModifier, 1.0f)
            `$composer`.startReplaceGroup(1244937885)
            val contentChanged = `$composer`.changed(sheetContent)
            var listBodyValue = `$composer`.rememberedValue()
            // The list body is rebuilt only when content changes, since sheetContent is the only
            // value it captures.
            if (contentChanged || listBodyValue == Composer.Empty) {
                listBodyValue = { listScope: LazyListScope -> addContentItem(sheetContent, listScope) }
                `$composer`.updateRememberedValue(listBodyValue)
            }
            val listBody = listBodyValue as (LazyListScope) -> Unit
            `$composer`.endReplaceGroup()
            // All of content goes into one lazy item through addContentItem, so it scrolls as a
            // single block inside the card.
            LazyColumn(listModifier, null, null, null, null, 0, false, listBody, `$composer`, 6, 126)
            // traceEventEnd runs only when ComposerHelper.endNodesTraced returns true, matching
            // the traceEventStart made while tracing was active.
            if (ComposerHelper.endNodesTraced(`$composer`)) {
                traceEventEnd()
            }
        }
    }

    companion object {
        /**
         * Wraps content in V2SheetItemContent and registers it as one LazyColumn item. The key
         * given to composableLambdaInstance equals the key V2SheetItemContent uses for its trace
         * event, and true marks the lambda as tracked.
         */
        private fun addContentItem(`$content`: (Composer, Int) -> Unit, `$this$LazyColumn`: LazyListScope) {
            LazyListScope.item(`$this$LazyColumn`, null, composableLambdaInstance(-1486550435, true, V2SheetItemContent(`$content`)), 3)
        }

        /**
         * This is the body of the card's click, and it runs only the keyboard dismissal.
         */
        private fun invokeAction(`$action`: () -> Unit) {
            `$action`.invoke()
        }

        /**
         * The keyboard is dismissed before onDismiss runs; if dismissKeyboard throws, onDismiss is
         * never reached.
         */
        private fun dismissAll(`$dismissKeyboard`: () -> Unit, `$onDismiss`: () -> Unit) {
            `$dismissKeyboard`.invoke()
            `$onDismiss`.invoke()
        }
    }
}
