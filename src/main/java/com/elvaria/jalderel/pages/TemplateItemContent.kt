/*
 * Draws one log-template row: the template name, a short type label with " · 默认" added for the
 * default template, and, only for non-default templates, a clickable "设为默认" text. Clicking it
 * writes the item's id and logType into the shared targetId and logType holders, sets action to
 * "default" and increments ticket. The click lambda is remembered in the composition and rebuilt
 * when a different item instance is passed in.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import click.AuthApi
import com.elvaria.jalderel.ui.AuthColors
import font.FontWeights
import layout.CoroutineScopeFactory
import app.model.LogTemplateRecord
import graphics.path.EmptyModifier
import size.ModifierSizeExt
import unit.NetworkStatus
import app.ui.textfield.JalderelText

internal class TemplateItemContent(
    private val item: LogTemplateRecord,
    private val targetId: MutableState<String>,
    private val logType: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) : Function2<Composer, Int, Unit> {
        /**
         * Emits the row's texts, or skips the body when the caller's change bits and the composer
         * allow it.
         */
        @Composable
        @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
        override fun invoke(composer: Composer, changed: Int) {
            // This is the same skip test as in RecognizeBlankSection.invoke: change bits of 0b10
            // plus a skipping composer lead to skipToGroupEnd.
            if (changed and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1750876873,
                        changed,
                        -1,
                        "com.elvaria.jalderel.pages.ZhujLogFormat.<anonymous>.<anonymous>.<anonymous> (ProjectPages.kt:1496)"
                    )
                }
                // Shows the item name in the ink color at 15 sp, using the heading font weight.
                JalderelText.Text(
                    item.name,
                    null,
                    AuthColors.ink,
                    NetworkStatus.sp(15),
                    FontWeights.heading,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer,
                    199680,
                    0,
                    131026
                )
                // For a default item the label is the short type followed by " · 默认"; for any
                // other item it is the short type alone.
                JalderelText.Text(
                    templateTypeShort(item.logType) + if (item.isDefault) " · 默认" else "",
                    null,
                    AuthColors.secondary,
                    NetworkStatus.sp(13),
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer,
                    3072,
                    0,
                    131058
                )
                // Only non-default items get the set-default control, so the current default row
                // shows no action.
                if (!item.isDefault) {
                    val modifier = EmptyModifier
                    CoroutineScopeFactory.Spacer(ModifierSizeExt.gap(modifier, 6), composer, 6)
                    val brand = AuthColors.brand
                    val fontSize = NetworkStatus.sp(14)
                    // The replace group wraps the remembered lambda because that slot exists only
                    // when this branch runs; endReplaceGroup closes it before the text is emitted.
                    composer.startReplaceGroup(286907624)
                    // changedInstance compares by instance, so passing a different
                    // LogTemplateRecord object rebuilds the lambda that captures it.
                    val itemChanged: Boolean = composer.changedInstance(item)
                    var onSetDefault: Any? = composer.rememberedValue()
                    if (itemChanged || onSetDefault === Composer.Empty) {
                        val value: () -> Unit = { setAsDefault(item, targetId, logType, action, ticket) }
                        composer.updateRememberedValue(value)
                        onSetDefault = value
                    }
                    composer.endReplaceGroup()
                    // The label is made clickable with the remembered onSetDefault lambda and
                    // drawn in the brand color at 14 sp.
                    JalderelText.Text(
                        "设为默认",
                        AuthApi.clickable(
                            modifier,
                            false,
                            onSetDefault as () -> Unit,
                            7
                        ),
                        brand,
                        fontSize,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        3462,
                        0,
                        131056
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return
            }
            composer.skipToGroupEnd()
        }

    private companion object {
        /**
         * Records a set-default request: item id "t1" with logType "daily" and ticket 4 leaves
         * targetId "t1", logType "daily", action "default" and ticket 5. The increment means
         * repeated clicks on the same item still produce distinct ticket values.
         */
        fun setAsDefault(item: LogTemplateRecord, targetId: MutableState<String>, logType: MutableState<String>, action: MutableState<String>, ticket: MutableIntState) {
            targetId.value = item.id
            logType.value = item.logType
            action.value = "default"
            ticket.intValue = ticket.intValue + 1
        }
    }
}
