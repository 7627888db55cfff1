/*
 * Builds the error panel shown in place of the project overview: a full-size column holding a
 * warning glyph, a message and a reload button, separated by fixed spacers. The instance is
 * invoked as a composable lambda with a composer and change bits, and it either skips to the group
 * end or emits one node with its children. The message is read from the shared error state, with
 * fixed text used when errorOf gives null. The reload action is remembered once and bound to the
 * shared counter, which the companion raises by one.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.applier.ComposeApplier
import app.core.UiNode
import app.graphics.argbColor
import app.groups.closeNodeGroups
import app.layout.Arrangements
import app.layout.fillMaxSize
import app.layout.height
import app.layout.rememberColumnMeasurePolicy
import app.layout.size
import app.modifier.applyModifier
import app.network.NetworkStatus
import app.nodes.ComposeNodes
import app.text.TextClickHandler
import app.ui.textfield.JalderelText
import app.widgets.spacer
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import graphics.path.Alignments
import graphics.path.EmptyModifier

// Error panel of the project overview: warning glyph, message and a reload button.
internal class ZhujProjectOverviewReload(
    private val errorState: MutableState<String?>,
    private val reloadCountState: MutableIntState
) : Function2<Composer, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits of changed equal 2 and the composer allows
        // skipping; in that case the else branch keeps the earlier output.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1260184468,
                    changed,
                    -1,
                    "com.elvaria.jalderel.pages.ZhujProjectOverview.<anonymous>.<anonymous> (ProjectPages.kt:771)",
                )
            }
            val modifier = EmptyModifier
            val rowModifier = fillMaxSize(modifier, 1.0f)
            val verticalAlignment = Alignments.center
            val loadError = errorState
            val retryTrigger = reloadCountState
            composer.startReplaceGroup(290865577)
            val measurePolicy = rememberColumnMeasurePolicy(Arrangements.top, verticalAlignment, composer, 48)
            composer.startReplaceGroup(438690259)
            val compositeKeyHash = composer.compositeKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap
            val materializedModifier = applyModifier(composer, rowModifier)
            val nodeFlag = ComposeNodes.nodeFlagFor(materializedModifier)
            val init = UiNode.nodeFactory(nodeFlag)
            // Node creation below relies on a ComposeApplier, so any other applier is reported
            // through invalidApplier before a node is made.
            if (composer.applier !is ComposeApplier) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first insertion a node is built from the factory chosen by the modifier's flag;
            // on recomposition the existing node is reused and only updated by the setters that
            // follow.
            if (composer.inserting) {
                composer.createNode(init)
            } else {
                composer.useNode()
            }
            val composeNode = Updater<UiNode>(composer)
            composeNode.set(measurePolicy, UiNode.setMeasurePolicy)
            composeNode.set(compositionLocalMap, UiNode.setCompositionLocalMap)
            val setCompositeKeyHash = UiNode.setCompositeKeyHash
            // Only push the key hash to the node when it is new or has changed.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            composeNode.set(materializedModifier, UiNode.setModifier)
            ShellGlyphImage(
                ShellGlyph.Campaign,
                argbColor(4294947584L),
                size(modifier, 32),
                "警告",
                composer,
                3510,
                0,
            )
            spacer(height(modifier, 8), composer, 6)
            val error = errorOf(loadError)
            // A null from errorOf shows the fixed fallback message instead of an empty line.
            val loadErrorLabel = error ?: "项目资料统计加载失败"
            JalderelText.text(
                loadErrorLabel,
                null,
                AuthColors.Ink,
                NetworkStatus.fontSize(14),
                null,
                0L,
                TextClickHandler(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                3072,
                0,
                130546,
            )
            spacer(height(modifier, 12), composer, 6)
            composer.startReplaceGroup(-894399078)
            // The action is created only while the slot still holds Composer.Empty, so later
            // recompositions get the same instance, bound to the counter state from the first
            // composition.
            var invoked = composer.rememberedValue()
            if (invoked == Composer.Empty) {
                invoked = StateTriggerAction(2, retryTrigger)
                composer.updateRememberedValue(invoked)
            }
            @Suppress("UNCHECKED_CAST")
            val onReload = invoked as () -> Unit
            composer.endReplaceGroup()
            ProjectPrimary("重新加载", false, onReload, composer, 390, 2)
            // The result of closeNodeGroups decides whether the trace section opened at the start
            // is ended.
            if (closeNodeGroups(composer)) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    companion object {
        @JvmStatic
        fun onReloadClick(state: MutableIntState) {
            // Forwards to the private increment, so callers never write the counter directly.
            incrementReload(state)
        }

        // Bumping the counter asks the overview to load its data again.
        private fun incrementReload(state: MutableIntState) {
            // Reads the current count and writes it back plus one, for example 3 becomes 4, so
            // each click changes the value even when the error text stays the same.
            setReloadCount(state, reloadCountOf(state) + 1)
        }
    }
}
