/*
 * Renders the form for changing the bound phone number: the masked current number when one is set,
 * an input for the new number, a row holding the code input and a send label, a notice, and a save
 * button. The typed text lives in the two MutableState objects passed in, newPhone and code. The
 * text callbacks write into them, and the send and save checks in the companion read them when
 * they run. Clicks go out only through onError, onSend and onSave, and busy and smsLeft decide
 * whether the send label is clickable and which colour it shows.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import com.google.crypto.tink.shaded.protobuf.ComposerHelper
import com.elvaria.jalderel.ui.AuthColors
import graphics.path.Alignments
import graphics.path.EmptyModifier
import app.ui.textfield.JalderelText
import app.core.ComposeNodeSetters
import layout.Arrangements
import layout.ImageComposable
import layout.LayoutWeight
import layout.ModifierSizeExt
import layout.RowMeasurePolicies
import units.NetworkStatus
import applier.ComposeApplier
import nodes.ComposeNodes
import extensions.AuthApi
import modifiers.ApiCalls
import concat.StringConcat
import spacing.CoroutineScopeFactory
import strings.StringUtils
import format.StringBuilderHelper

internal class ProfilePhone1(
    internal val phone: String,
    internal val busy: Boolean,
    internal val onError: (String) -> Unit,
    internal val onSave: (String, String) -> Unit,
    internal val newPhone: MutableState<String>,
    internal val smsLeft: Int,
    internal val onSend: (String) -> Unit,
    internal val code: MutableState<String>,
) : Function2<Composer, Int, Unit> {

    // Bodies of the callbacks that the remembered callback objects run.
    companion object {
        @JvmStatic
        fun setCode(state: MutableState<String>, value: String) {
            state.value = value
        }

        @JvmStatic
        fun sendCode(
            onError: (String) -> Unit,
            phone: String,
            onSend: (String) -> Unit,
            newPhone: MutableState<String>,
        ) {
            // Checks run in a fixed order and stop at the first failure, so a wrong-length entry
            // reports the length error even if it also equals the current number. The length test
            // counts characters only, so any 11-character text passes it.
            if (newPhone.value.length != 11) {
                onError("请输入正确的手机号")
            } else if (newPhone.value == phone) {
                onError("新手机号与当前手机号相同")
            } else {
                onSend(newPhone.value)
            }
        }

        @JvmStatic
        fun setNewPhone(state: MutableState<String>, value: String) {
            state.value = value
        }

        /**
         * Applies the same two number checks as sendCode, then requires a code before calling
         * onSave with both values.
         */
        @JvmStatic
        fun savePhone(
            onError: (String) -> Unit,
            phone: String,
            onSave: (String, String) -> Unit,
            newPhone: MutableState<String>,
            code: MutableState<String>,
        ) {
            if (newPhone.value.length != 11) {
                onError("请输入正确的手机号")
            } else if (newPhone.value == phone) {
                onError("新手机号与当前手机号相同")
            } else if (code.value.length < 4) {
                onError("请输入验证码")
            } else {
                onSave(newPhone.value, code.value)
            }
        }
    }

    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // When the low bits of changed show that no input changed and the composer allows
        // skipping, the whole body is skipped and the previous output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1771940673,
                changed,
                -1,
                "com.elvaria.jalderel.pages.ProfilePhone.<anonymous> (AccountPages.kt:657)",
            )
        }
        // The replace group brackets the optional current-number block, so later slots stay
        // aligned whether or not that block is emitted.
        composer.startReplaceGroup(-248554253)
        // A blank phone, such as the empty string or whitespace only, hides the current-number
        // line and its spacer.
        if (!StringUtils.isBlank(this.phone)) {
            JalderelText(
                StringConcat.concat("当前手机号：", maskedPhone(this.phone)),
                null,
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
                3072,
                0,
                131058,
            )
            CoroutineScopeFactory.spacer(ModifierSizeExt.height(EmptyModifier.instance, 12f), composer, 6)
        }
        composer.endReplaceGroup()
        val newPhoneValue = this.newPhone.value
        composer.startReplaceGroup(-248547146)
        val newPhoneState = this.newPhone
        var rememberedNewPhone = composer.rememberedValue()
        val companion = Composer.Companion
        // The callback is built only when the slot is still empty, which happens on first
        // composition, and is then reused on every recomposition without any key check.
        if (rememberedNewPhone === companion.Empty) {
            rememberedNewPhone = StateTextCallback(newPhoneState, 7)
            composer.updateRememberedValue(rememberedNewPhone)
        }
        val onNewPhoneChange = rememberedNewPhone as (String) -> Unit
        composer.endReplaceGroup()
        ProfileInput(
            "新手机号",
            newPhoneValue,
            false,
            11,
            onNewPhoneChange,
            composer,
            27654,
            4,
        )
        CoroutineScopeFactory.spacer(ModifierSizeExt.height(EmptyModifier.instance, 12f), composer, 6)
        val rowAlignment = Alignments.centerVertically
        composer.startReplaceGroup(-493267119)
        // Builds a row whose children start at the leading edge and are centred vertically.
        val rowMeasurePolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.start, rowAlignment, composer, 48)
        composer.startReplaceGroup(438690259)
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        val composedModifier = ApiCalls.materializeModifier(composer, EmptyModifier.instance)
        val virtualNode = AuthApi.isVirtualModifier(composedModifier)
        val nodeFactory = ComposeNodeSetters.nodeFactory
        val rowFactory = nodeFactory.invoke(virtualNode) as () -> Any
        if (composer.applier !is ComposeApplier) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(rowFactory)
        } else {
            composer.useNode()
        }
        val rowComposer = Updater.constructor_impl(composer)
        val setMeasurePolicy = ComposeNodeSetters.setMeasurePolicy
        Updater.set_impl(rowComposer, rowMeasurePolicy, setMeasurePolicy)
        val setResolvedCompositionLocals = ComposeNodeSetters.setCompositionLocals
        Updater.set_impl(rowComposer, currentCompositionLocalMap, setResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeNodeSetters.setCompositeKeyHash
        // The composite key hash is written to the node only when it is first inserted or when the
        // stored hash differs, which avoids redundant updates on recomposition.
        if (rowComposer.inserting || rowComposer.rememberedValue() != compositeKeyHash) {
            ComposerHelper.updateCompositeKeyHash(compositeKeyHash, rowComposer, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = ComposeNodeSetters.setModifier
        Updater.set_impl(rowComposer, composedModifier, setModifier)
        val weight = 1.0f
        // The weight is fixed at 1, so this check never fails here. Values above Float.MAX_VALUE
        // are clamped before the LayoutWeight is built.
        if (!(weight > 0.0)) {
            val message = StringBuilderHelper.join("invalid weight ", weight, "; must be greater than zero")
            throw IllegalArgumentException(message.toString())
        }
        val weightModifier = LayoutWeight(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
        EmptyModifier.instance.then(weightModifier)
        composer.startReplaceGroup(267849232)
        val boxMeasurePolicy = ImageComposable.boxMeasurePolicy(Alignments.topStart, false)
        composer.startReplaceGroup(438690259)
        val compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
        // The box that holds the code input is built from the weight modifier, so it is the
        // weighted child of the row and the send label follows it after the gap.
        val composedModifier2 = ApiCalls.materializeModifier(composer, weightModifier)
        val boxFactory = ComposeNodes.factoryFor(composedModifier2, nodeFactory) as () -> Any
        if (composer.applier !is ComposeApplier) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(boxFactory)
        } else {
            composer.useNode()
        }
        val boxComposer = ComposeNodes.updateNode(composer, boxMeasurePolicy, setMeasurePolicy, currentCompositionLocalMap2, setResolvedCompositionLocals)
        if (boxComposer.inserting || boxComposer.rememberedValue() != compositeKeyHash2) {
            ComposerHelper.updateCompositeKeyHash(compositeKeyHash2, boxComposer, compositeKeyHash2, setCompositeKeyHash)
        }
        Updater.set_impl(boxComposer, composedModifier2, setModifier)
        val codeValue = this.code.value
        composer.startReplaceGroup(180383664)
        var rememberedCode = composer.rememberedValue()
        // The code callback uses the same build-once pattern as the new-number callback, keyed
        // only on the slot being empty.
        if (rememberedCode === companion.Empty) {
            rememberedCode = StateTextCallback(this.code, 8)
            composer.updateRememberedValue(rememberedCode)
        }
        val onCodeChange = rememberedCode as (String) -> Unit
        composer.endReplaceGroup()
        ProfileInput(
            "验证码",
            codeValue,
            false,
            6,
            onCodeChange,
            composer,
            27654,
            4,
        )
        ComposerHelper.endNodeGroup(composer)
        val gap = 8f
        CoroutineScopeFactory.spacer(ModifierSizeExt.width(EmptyModifier.instance, gap), composer, 6)
        // While smsLeft is positive the label shows that count joined with "s"; at zero or below
        // it shows the send text.
        val valueOf = if (smsLeft > 0) ComposerHelper.concat(smsLeft, "s") else "发送"
        // A negative smsLeft shows the send text but stays muted and unclickable, because the
        // colour and canSend tests require smsLeft to be exactly zero, not merely not positive.
        val color = if (busy || smsLeft != 0) AuthColors.muted else AuthColors.brand
        val spToSpan = NetworkStatus.sp(14)
        val canSend = !busy && smsLeft == 0
        composer.startReplaceGroup(680365764)
        // The non-short-circuit `or` makes all three changed() calls run every time, so each one
        // keeps its own slot. A short-circuit `||` would skip calls and shift the slots that
        // follow.
        val cmpObj = composer.changed(onError) or
                composer.changed(phone) or
                composer.changed(onSend)
        var rememberedValue = composer.rememberedValue()
        // The send action is rebuilt whenever onError, phone or onSend changes, so a click never
        // uses a stale callback or compares against an old current number.
        if (cmpObj || rememberedValue === companion.Empty) {
            rememberedValue = ActionLambda(onError, phone, onSend, newPhone, 0)
            composer.updateRememberedValue(rememberedValue)
        }
        val onSendClick = rememberedValue as () -> Unit
        composer.endReplaceGroup()
        JalderelText(
            valueOf,
            AuthApi.padding(AuthApi.clickable(EmptyModifier.instance, canSend, onSendClick, 6), gap),
            color,
            spToSpan,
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
            131056,
        )
        ComposerHelper.endRowWithSpacer(composer, EmptyModifier.instance, gap, composer, 6)
        JalderelText(
            "若新手机号已被其他账号使用，将拒绝改绑，请用该手机号登录原账号",
            null,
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
            3078,
            0,
            131058,
        )
        CoroutineScopeFactory.spacer(ModifierSizeExt.height(EmptyModifier.instance, 12f), composer, 6)
        // Only busy disables saving; invalid input does not disable the button and is caught by
        // the checks in savePhone.
        val saveEnabled = !busy
        composer.startReplaceGroup(-248512304)
        // As with the send action, every changed() call runs, and newPhone and code are not part
        // of the key.
        val saveChanged = composer.changed(onError) or
                composer.changed(phone) or
                composer.changed(onSave)
        var rememberedSave = composer.rememberedValue()
        if (saveChanged || rememberedSave === companion.Empty) {
            rememberedSave = PhoneSaveAction(onError, phone, onSave, newPhone, code)
            composer.updateRememberedValue(rememberedSave)
        }
        val onSaveClick = rememberedSave as () -> Unit
        composer.endReplaceGroup()
        ProfileSave(
            "改绑",
            saveEnabled,
            onSaveClick,
            composer,
            6,
        )
        // This closes the trace section opened at the top, and only when tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
