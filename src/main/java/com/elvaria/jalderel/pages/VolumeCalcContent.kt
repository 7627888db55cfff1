/*
 * Draws the volume calculator body: a chip row that picks a shape from VOLUME_SHAPES, one input
 * field per label in fields, and, when result is not null, a highlighted card with figures derived
 * from that result. The shape and the typed values live in the two MutableState holders passed in.
 * The chips write the shape through onShapeSelected, which also empties the values map, and each
 * field writes text under its own index through onValueChanged. Values are kept as a map from
 * field index to raw text, and the result is only displayed here; the result card's layout nodes
 * are emitted directly through the Composer.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.getCurrentCompositeKeyHash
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
import app.watermark2.BackgroundModifier
import fonts.FontWeights
import graphics.modifier.GraphicsUtils
import graphics.path.Alignments
import graphics.path.EmptyModifier
import layout.Arrangements
import layout.ColumnHelper
import layout.ModifierSizeExt
import modifiers.ApiCalls
import shape.corners.CornerRadii
import spacing.Spacers
import units.NetworkStatus
import v2.AuthApi

/** Volume: shape picker + dimension fields + big result. */
@Suppress("UNCHECKED_CAST")
internal class VolumeCalcContent(
    private val fields: List<String>,
    private val result: Double?,
    private val shapeDelegate: MutableState<String>,
    private val valuesDelegate: MutableState<Map<Int, String>>,
) : (Composer, Int) -> Unit {

    /**
     * The same skip rule as the sheet applies: the body is skipped only when the low two changed
     * bits equal 2 and the composer allows skipping.
     */
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1023852082, p2, -1, "com.elvaria.jalderel.pages.VolumeCalc.<anonymous> (AccountPages.kt:12815)")
            }
            // Chip labels are the second element of each VOLUME_SHAPES pair, and the selected
            // index is that of the first pair whose first element equals the current shape; a
            // shape not in the list gives indexOfFirst's -1.
            val dependentType = VOLUME_SHAPES.map { it.second }
            val typeIndex = VOLUME_SHAPES.indexOfFirst { it.first == shapeDelegate.value }
            val `$composer` = p1
            `$composer`.startReplaceGroup(-435947258)
            val stateKind = shapeDelegate
            val focusStateTarget = valuesDelegate
            var layerConstant = `$composer`.rememberedValue()
            // The chip callback is created once and never refreshed; it captures the two
            // MutableState holders rather than their values, so each call still reads and writes
            // the current state.
            if (layerConstant == Composer.Empty) {
                layerConstant = { index: Int -> onShapeSelected(stateKind, focusStateTarget, index) }
                `$composer`.updateRememberedValue(layerConstant)
            }
            val sizeConstraints = layerConstant as (Int) -> Unit
            `$composer`.endReplaceGroup()
            CalcChips(dependentType, typeIndex, sizeConstraints, `$composer`, 384)
            val resolvedVisibility = 16f
            val modifierObject = EmptyModifier.instance
            // The 16 used for the gap after the chips is reused below as the gap before the result
            // card and as the card's padding.
            ComposerHelper.spacerGroup(modifierObject, resolvedVisibility, `$composer`, 6, -435942596)
            val `$this$forEachIndexed$iv` = fields
            val valuesState = valuesDelegate
            // Each field shows its own entry from the values map and falls back to an empty string
            // when its index has no entry, as happens right after a shape change clears the map.
            `$this$forEachIndexed$iv`.forEachIndexed { `index$iv`, activeElement ->
                val matrix = valuesState.value[`index$iv`] ?: ""
                `$composer`.startReplaceGroup(1450911985)
                // The change callback is keyed on the field index, since that is the only captured
                // value besides the state holder.
                val `$receiver` = `$composer`.changed(`index$iv`)
                var `value$iv` = `$composer`.rememberedValue()
                if (`$receiver` || `value$iv` == Composer.Empty) {
                    `value$iv` = { text: String -> onValueChanged(`index$iv`, valuesState, text) }
                    `$composer`.updateRememberedValue(`value$iv`)
                }
                val onValueChange = `value$iv` as (String) -> Unit
                `$composer`.endReplaceGroup()
                CalcField(activeElement, matrix, null, false, onValueChange, `$composer`, 0, 12)
                `$composer`.startReplaceGroup(-435938421)
                // Spacers go only between fields: with three fields, indices 0 and 1 get a 12-unit
                // gap and index 2 does not. The surrounding group keeps slot positions stable
                // whether or not the spacer is emitted.
                if (`index$iv` < `$this$forEachIndexed$iv`.lastIndex) {
                    Spacers.spacer(ModifierSizeExt.height(modifierObject, 12f), `$composer`, 6)
                }
                `$composer`.endReplaceGroup()
            }
            `$composer`.endReplaceGroup()
            // The card appears only once a result exists; a null result ends the body after the
            // fields.
            if (result != null) {
                Spacers.spacer(ModifierSizeExt.height(modifierObject, resolvedVisibility), `$composer`, 6)
                // The card modifier is full width, clipped to radius 12, backed by
                // AuthColors.yellowSoft and padded by 16 on every side.
                val sourceMetadata = ClipModifier.clip(ModifierSizeExt.fillFraction(modifierObject, 1.0f), CornerRadii.uniform(12f))
                val tintColor = BackgroundModifier.background(sourceMetadata, AuthColors.yellowSoft, GraphicsUtils.NO_SHAPE)
                val cardModifier = AuthApi.paddingAll(tintColor, resolvedVisibility)
                val sourceMetadata2 = Alignments.centerHorizontally
                val amount = result
                val shapeState = shapeDelegate
                `$composer`.startReplaceGroup(290865577)
                val locationId = ColumnHelper.columnMeasurePolicy(Arrangements.top, sourceMetadata2, `$composer`, 48)
                `$composer`.startReplaceGroup(438690259)
                val primality = getCurrentCompositeKeyHash(`$composer`, 0)
                val conditionPredicate = `$composer`.currentCompositionLocalMap
                val resolvedModifier = ApiCalls.resolveModifier(`$composer`, cardModifier)
                val axisGuideline = ComposeNodeSetters.nodeFactory.invoke(
                    AuthApi.hasKeyboardFocus(resolvedModifier))
                if (`$composer`.applier !is ComposeApplier) {
                    invalidApplier()
                }
                `$composer`.startReusableNode()
                if (`$composer`.inserting) {
                    `$composer`.createNode(axisGuideline)
                } else {
                    `$composer`.useNode()
                }
                val updater = Updater.create(`$composer`)
                Updater.set(updater, locationId, ComposeNodeSetters.setPolicy)
                Updater.set(updater, conditionPredicate, ComposeNodeSetters.setLocals)
                val setCompositeKeyHashFactory = ComposeNodeSetters.setKeyHash
                if (updater.inserting || updater.rememberedValue() != primality) {
                    ComposerHelper.updateNode(primality, updater, primality, setCompositeKeyHashFactory)
                }
                Updater.set(updater, resolvedModifier, ComposeNodeSetters.setModifier)
                // For a result of 2.5, the first line gets 2.5 with 4 digits and the second gets
                // 2500.0 with 2 digits. For the rect shape only, a third line shows ceil(2.5 *
                // 1.35) = ceil(3.375) = 4.
                JalderelText.text("${formatFixed(amount, 4)} m\u00b3", null, AuthColors.brandInk, NetworkStatus.sp(22), FontWeights.bold, 0L, null, 0L, 0, false, 0, 0, null, `$composer`, 199680, 0, 131026)
                JalderelText.text("= ${formatFixed(amount * 1000.0, 2)} 升", null, AuthColors.secondary, NetworkStatus.sp(13), null, 0L, null, 0L, 0, false, 0, 0, null, `$composer`, 3072, 0, 131058)
                `$composer`.startReplaceGroup(1450940122)
                // The third line appears only when the selected shape id is "rect"; other shapes
                // show just the first two lines.
                if (shapeState.value == "rect") {
                    JalderelText.text("≈ ${Math.ceil(amount * 1.35).toInt()} 车（1.35吨/m³）", null, AuthColors.secondary, NetworkStatus.sp(13), null, 0L, null, 0L, 0, false, 0, 0, null, `$composer`, 3072, 0, 131058)
                }
                ComposerHelper.endColumnGroups(`$composer`)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {
        /**
         * Switching shapes stores the chosen pair's first element and clears every typed value, so
         * dimensions entered for the previous shape don't carry over to the new fields; i must be
         * a valid index into VOLUME_SHAPES.
         */
        private fun onShapeSelected(`$shapeState`: MutableState<String>, `$valuesState`: MutableState<Map<Int, String>>, i: Int) {
            `$shapeState`.value = VOLUME_SHAPES[i].first
            `$valuesState`.value = emptyMap()
        }

        /**
         * A new map is built rather than mutating the old one, so the assignment changes the
         * state's value. An existing key is replaced and other indices are kept; for example,
         * {0="2"} plus (0, "25") gives {0="25"}.
         */
        private fun onValueChanged(`$fieldIndex`: Int, `$valuesState$delegate`: MutableState<Map<Int, String>>, it: String) {
            `$valuesState$delegate`.value = `$valuesState$delegate`.value + Pair(`$fieldIndex`, it)
        }
    }
}
