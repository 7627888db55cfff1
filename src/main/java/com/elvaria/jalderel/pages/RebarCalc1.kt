/*
 * Renders the rebar calculator: chips that pick a spec into specIndex, a line describing the
 * chosen spec, and fields that write the single-piece length and piece count into the two text
 * states. diameter, perMeter, len and pieces are passed in already worked out from those states,
 * so this code only displays results. When len is positive it shows the total weight, perMeter ×
 * len × pieces, and the total length, len × pieces. For example, 0.888 kg/m with 9.0 m and 10
 * pieces gives 79.92 kg and 90 m before formatting.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.AuthColors
import app.ui.textfield.JalderelText
import graphics.path.EmptyModifier
import layout.ModifierSizeExt
import style.TextClickHandler
import units.NetworkStatus
import spacing.CoroutineScopeFactory
import concat.StringConcat
import extensions.AuthApi

internal class RebarCalc1(
    internal val spec: Pair<*, *>,
    internal val diameter: Int,
    internal val perMeter: Double,
    internal val len: Double,
    internal val pieces: Int,
    internal val specIndex: MutableIntState,
    internal val length: MutableState<String>,
    internal val count: MutableState<String>,
) : Function2<Composer, Int, Unit> {

    // Bodies of the callbacks that the remembered callback objects run.
    companion object {
        @JvmStatic
        fun setLength(state: MutableState<String>, value: String) {
            state.value = value
        }

        @JvmStatic
        fun selectSpec(index: Int, state: MutableIntState) {
            state.intValue = index
        }

        @JvmStatic
        fun setCount(state: MutableState<String>, value: String) {
            state.value = value
        }
    }

    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // This is the same skip rule as any composable lambda: it exits early when nothing changed
        // and skipping is allowed.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1705509026,
                changed,
                -1,
                "com.elvaria.jalderel.pages.RebarCalc.<anonymous> (AccountPages.kt:12882)",
            )
        }
        JalderelText(
            "钢筋规格",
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
            3078,
            0,
            131058,
        )
        CoroutineScopeFactory.spacer(ModifierSizeExt.height(EmptyModifier.instance, 4f), composer, 6)
        // The chip labels follow REBAR_SPECS order, so a chip's position is the index stored in
        // specIndex. For example, a spec whose second.first is 12 shows as "Φ12". The list is
        // rebuilt on every composition.
        val list2 = REBAR_SPECS.map { "Φ" + it.second.first }
        val intValue = this.specIndex.intValue
        composer.startReplaceGroup(820148485)
        val mutableIntState = this.specIndex
        var rememberedValue = composer.rememberedValue()
        val companion = Composer.Companion
        // The selection callback is created once and then reused; it holds the specIndex state
        // object captured on first composition.
        if (rememberedValue === companion.Empty) {
            rememberedValue = IntStateCallback(2, mutableIntState)
            composer.updateRememberedValue(rememberedValue)
        }
        val onSpecSelected = rememberedValue as (Int) -> Unit
        composer.endReplaceGroup()
        CalcChips(list2, intValue, onSpecSelected, composer, 384)
        // Joins the first part of spec, the diameter and the raw perMeter value into one line.
        // perMeter is printed with Double.toString, unrounded, unlike the totals below.
        JalderelText(
            "HRB400 " + this.spec.component1() + " — Φ" + this.diameter + "mm (" + this.perMeter + " kg/m)",
            AuthApi.paddingEdges(EmptyModifier.instance, 0.0f, 4.0f, 0.0f, 0.0f, 13),
            AuthColors.secondary,
            NetworkStatus.sp(12),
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
            3120,
            0,
            131056,
        )
        CoroutineScopeFactory.spacer(ModifierSizeExt.height(EmptyModifier.instance, 12f), composer, 6)
        val value = this.length.value
        composer.startReplaceGroup(820158562)
        val mutableState = this.length
        var rememberedValue2 = composer.rememberedValue()
        // The length and count callbacks are each built once, like the chip callback, and each
        // writes its field's text straight into its own state.
        if (rememberedValue2 === companion.Empty) {
            rememberedValue2 = StateTextCallback(mutableState, 9)
            composer.updateRememberedValue(rememberedValue2)
        }
        val setValue4 = rememberedValue2 as (String) -> Unit
        composer.endReplaceGroup()
        CalcField("单根长度 (m)", value, null, false, setValue4, composer, 24582, 12)
        CoroutineScopeFactory.spacer(ModifierSizeExt.height(EmptyModifier.instance, 12f), composer, 6)
        val value2 = this.count.value
        composer.startReplaceGroup(820161793)
        val mutableState2 = this.count
        var rememberedValue3 = composer.rememberedValue()
        if (rememberedValue3 === companion.Empty) {
            rememberedValue3 = StateTextCallback(mutableState2, 10)
            composer.updateRememberedValue(rememberedValue3)
        }
        val setValue5 = rememberedValue3 as (String) -> Unit
        composer.endReplaceGroup()
        CalcField("根数", value2, null, true, setValue5, composer, 27654, 4)
        // Results appear only when len is strictly positive; zero, negative or NaN lengths hide
        // the whole block. A piece count of 0 still shows, as 0 weight and 0 length.
        if (this.len > 0.0) {
            CoroutineScopeFactory.spacer(ModifierSizeExt.height(EmptyModifier.instance, 16f), composer, 6)
            // Both totals pass through formatFixed with 2 before the unit is appended. The weight
            // value is passed first and its label second, and the length follows in the same
            // value-then-label order.
            CalcPair(
                StringConcat.append(
                    com.elvaria.jalderel.pages.formatFixed(
                        this.perMeter * this.len * this.pieces,
                        2,
                    ),
                    " kg",
                ),
                "总重量",
                StringConcat.append(
                    com.elvaria.jalderel.pages.formatFixed(this.len * this.pieces, 2),
                    " m",
                ),
                "总长度",
                composer,
                3120,
            )
            JalderelText(
                "理论重量，实际以过磅为准",
                AuthApi.paddingEdges(ModifierSizeExt.fillMaxWidth(EmptyModifier.instance, 1.0f), 0.0f, 8.0f, 0.0f, 0.0f, 13),
                AuthColors.secondary,
                NetworkStatus.sp(12),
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
                3126,
                0,
                130544,
            )
        }
        // This closes the trace section opened at the top, and only when tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
