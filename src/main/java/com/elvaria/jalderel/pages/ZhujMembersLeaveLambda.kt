/*
 * Composes the leave-project content from the seven state holders passed to the constructor. It
 * reads those holders during composition and writes them only from remembered callbacks. The
 * callbacks go to ProjectChips, to AuthField and to the cancel, send-code and confirm controls. A
 * request is signalled by writing a string to action and then incrementing ticket. Cancel only
 * sets askLeave to false. The helper calls and AuthColors values supply text, colors and sizes,
 * and a row node is built inline for the last two controls.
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
import com.google.crypto.tink.shaded.protobuf.t
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectChips

/**
 * Implementing Function2<Composer, Int, Unit> lets an instance stand wherever a lambda taking the
 * composer and an int of change flags is expected. The holders are shared with the creator, so
 * writes made here are visible there.
 */
internal class ZhujMembersLeaveLambda(
    private val leaveMode: MutableState<String>,
    private val myPhone: MutableState<String>,
    private val smsCode: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val error: MutableState<String>,
    private val askLeave: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        i: Int
    ) {
        // The whole group is skipped only when the low two bits of i equal 2 and the composer
        // allows skipping. For example, i = 6 gives 6 and 3 = 2, so it may skip. i = 7 gives 3, so
        // it always recomposes.
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Trace events are emitted only while a trace is running. The numeric key and the label
        // string identify this block in the trace.
        if (isTraceInProgress()) {
            traceEventStart(
                -966995935,
                i,
                -1,
                "com.elvaria.jalderel.pages.ZhujMembers.<anonymous>.<anonymous> (ProjectPages.kt:1115)"
            )
        }
        // The same fontWeight is passed to the first helper call and again to the confirm control,
        // so both change together.
        val fontWeight = a8.d_2.r
        y6.g1_2.a(
            "退出项目",
            null,
            AuthColors.ink,
            ne.i_2.p(18),
            fontWeight,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            199686,
            0,
            131026
        )
        // Every l6.v0_2.e(designScheme, f) call before bd.a_2.c uses this single 8f value. That
        // covers all seven separating calls in this method.
        val f = 8f
        val designScheme = g7.v_2.a
        bd.a_2.c(l6.v0_2.e(designScheme, f), composer, 6)
        y6.g1_2.a(
            "\u8bf7\u9009\u62e9\u9000\u51fa\u65b9\u5f0f\uff08\u5747\u9700\u77ed\u4fe1\u9a8c\u8bc1\uff09",
            null,
            AuthColors.ink,
            ne.i_2.p(14),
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
            131058
        )
        bd.a_2.c(l6.v0_2.e(designScheme, f), composer, 6)
        // The list order must match selectLeaveMode: index 0 is "keep" and index 1 is "delete". If
        // leaveMode holds any other string, both flags are false and no option is marked.
        val options = listOf(
            Pair("\u4ec5\u9000\u51fa\u53c2\u4e0e", leaveMode.value == "keep"),
            Pair("\u9000\u51fa\u5e76\u5220\u9664\u8d44\u6599", leaveMode.value == "delete")
        )
        // On first composition the slot holds Composer.Empty, so the lambda is created and stored.
        // Later compositions reuse the stored instance. The lambda captures the holder rather than
        // its value, so a tap always writes the current choice.
        composer.startReplaceGroup(348635088)
        var selectRemembered = composer.rememberedValue()
        if (selectRemembered === Composer.Empty) {
            selectRemembered = { index: Int -> selectLeaveMode(leaveMode, index) }
            composer.updateRememberedValue(selectRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onSelect = selectRemembered as (Int) -> Unit
        composer.endReplaceGroup()
        // ProjectChips receives the options and the remembered onSelect. Any index it reports is
        // mapped by selectLeaveMode.
        ProjectChips(options, false, onSelect, composer, 384, 2)
        bd.a_2.c(l6.v0_2.e(designScheme, f), composer, 6)
        // Only the exact value "keep" selects the first text. Any other value, including "delete"
        // or an empty string, selects the second.
        y6.g1_2.a(
            if (leaveMode.value == "keep")
                "\u4fdd\u7559\u4f60\u5728\u8be5\u9879\u76ee\u4ea7\u751f\u7684\u7167\u7247\u3001\u65b9\u6848\u548c\u65e5\u5fd7\u3002"
            else
                "\u8fdb\u5165 24 \u5c0f\u65f6\u51b7\u9759\u671f\uff0c\u671f\u95f4\u53ef\u64a4\u56de\uff1b\u671f\u6ee1\u5220\u9664\u4f60\u81ea\u5df1\u4ea7\u751f\u7684\u8d44\u6599\u5e76\u9000\u51fa\u3002",
            null,
            AuthColors.secondary,
            ne.i_2.p(13),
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
        bd.a_2.c(l6.v0_2.e(designScheme, f), composer, 6)
        // isBlank is true for both "" and "   ", so a whitespace-only phone takes the first branch
        // and maskPhone is never called with it.
        y6.g1_2.a(
            if (myPhone.value.isBlank())
                "\u672a\u7ed1\u5b9a\u624b\u673a\u53f7"
            else
                "\u9a8c\u8bc1\u7801\u53d1\u5230 " + maskPhone(myPhone.value),
            null,
            AuthColors.secondary,
            ne.i_2.p(13),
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
        bd.a_2.c(l6.v0_2.e(designScheme, f), composer, 6)
        // Reading smsCode.value during composition makes this block recompose when the code
        // changes, so AuthField always receives the latest text.
        val code = smsCode.value
        composer.startReplaceGroup(348656131)
        var codeRemembered = composer.rememberedValue()
        if (codeRemembered === Composer.Empty) {
            codeRemembered = { it: String -> updateSmsCode(smsCode, it) }
            composer.updateRememberedValue(codeRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onCodeChange = codeRemembered as (String) -> Unit
        composer.endReplaceGroup()
        // Each edit reported through onCodeChange is written to smsCode unchanged. No length or
        // digit filtering happens in updateSmsCode.
        AuthField(
            "\u77ed\u4fe1\u9a8c\u8bc1\u7801",
            code,
            onCodeChange,
            false,
            3,
            6,
            false,
            false,
            composer,
            221574,
            200
        )
        bd.a_2.c(l6.v0_2.e(designScheme, f), composer, 6)
        val brand = AuthColors.brand
        val sendFontSize = ne.i_2.p(14)
        // The send-code lambda is remembered like the others. Each tap sets action to "sms" and
        // bumps ticket, even if the previous request was also "sms".
        composer.startReplaceGroup(348663250)
        var sendRemembered = composer.rememberedValue()
        if (sendRemembered === Composer.Empty) {
            sendRemembered = { requestSmsLeave(action, ticket) }
            composer.updateRememberedValue(sendRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onSendCode = sendRemembered as () -> Unit
        composer.endReplaceGroup()
        y6.g1_2.a(
            "\u53d1\u9001\u9a8c\u8bc1\u7801",
            v2.b_2.X(v2.b_2.G(designScheme, false, onSendCode, 7), 0.0f, 4f, 1),
            brand,
            sendFontSize,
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
        // error is only read here. No callback in this class ever writes it.
        AuthError(error.value, composer, 0)
        bd.a_2.c(l6.v0_2.e(designScheme, f), composer, 6)

        // Inlined row layout holding the cancel and confirm buttons
        val rowModifier = l6.v0_2.c(designScheme, 1.0f)
        val arrangement = l6.f_2.b
        composer.startReplaceGroup(-493267119)
        // The measure policy is built from l6.f_2.b and g7.a_2.n and is then stored on the row
        // node by the updater below.
        val measurePolicy = l6.q0_2.b(arrangement, g7.a_2.n, composer, 6)
        composer.startReplaceGroup(438690259)
        val compositeKeyHash = composer.compoundKeyHash
        val compositionLocalMap = composer.currentCompositionLocalMap
        val materializedModifier = a.a_2.S(composer, rowModifier)
        val nodeFlag = v2.b_2.l0(materializedModifier)
        @Suppress("UNCHECKED_CAST")
        val nodeFactory = u7.f_2.b.invoke(nodeFlag) as () -> u7.g_2
        // invalidApplier is called whenever the composer's applier is not a z5.j_2, before any
        // node is created.
        if (composer.applier !is z5.j_2<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // A new node is created from nodeFactory only while inserting. On recomposition the
        // existing node is reused.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val updater = Updater<u7.g_2>(composer)
        updater.set(measurePolicy, u7.f_2.e)
        updater.set(compositionLocalMap, u7.f_2.d)
        val setCompositeKeyHash = u7.f_2.f
        // The compound key hash is pushed on insert, or when the remembered value differs from the
        // current hash. When they match, the write is skipped.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            t.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        updater.set(materializedModifier, u7.f_2.c)

        val secondary = AuthColors.secondary
        val cancelFontSize = ne.i_2.p(15)
        composer.startReplaceGroup(1200355078)
        var cancelRemembered = composer.rememberedValue()
        if (cancelRemembered === Composer.Empty) {
            cancelRemembered = { dismissLeaveAsk(askLeave) }
            composer.updateRememberedValue(cancelRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onCancel = cancelRemembered as () -> Unit
        composer.endReplaceGroup()
        val cancelModifier = v2.b_2.G(designScheme, false, onCancel, 7)
        // The same 12f padding is applied to both the cancel and the confirm controls so they
        // match.
        val buttonPadding = 12f
        y6.g1_2.a(
            "取消",
            v2.b_2.V(cancelModifier, buttonPadding),
            secondary,
            cancelFontSize,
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
            131056
        )
        val danger = AuthColors.danger
        val confirmFontSize = ne.i_2.p(15)
        // The confirm lambda is remembered once. It reuses the same action and ticket holders
        // across recompositions.
        composer.startReplaceGroup(1200360898)
        var leaveRemembered = composer.rememberedValue()
        if (leaveRemembered === Composer.Empty) {
            leaveRemembered = { requestLeave(action, ticket) }
            composer.updateRememberedValue(leaveRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onLeave = leaveRemembered as () -> Unit
        composer.endReplaceGroup()
        y6.g1_2.a(
            "\u786e\u8ba4\u9000\u51fa",
            v2.b_2.V(v2.b_2.G(designScheme, false, onLeave, 7), buttonPadding),
            danger,
            confirmFontSize,
            fontWeight,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            199686,
            0,
            131024
        )
        // The end event is conditioned on y.a_2.i(composer), not on isTraceInProgress.
        if (y.a_2.i(composer)) {
            traceEventEnd()
        }
    }

    /**
     * These helpers take every holder as a parameter, so the remembered lambdas only forward to
     * them.
     */
    private companion object {
        fun dismissLeaveAsk(askLeave: MutableState<Boolean>) {
            askLeave.value = false
        }

        /**
         * action is written before ticket changes. Two confirm taps in a row leave action at
         * "leave" while ticket goes 0 → 1 → 2, so each tap still changes state.
         */
        fun requestLeave(action: MutableState<String>, ticket: MutableIntState) {
            action.value = "leave"
            ticket.intValue = ticket.intValue + 1
        }

        /**
         * This shares the ticket counter with requestLeave. Alternating taps produce "sms" at 1,
         * then "leave" at 2, and so on.
         */
        fun requestSmsLeave(action: MutableState<String>, ticket: MutableIntState) {
            action.value = "sms"
            ticket.intValue = ticket.intValue + 1
        }

        /**
         * Only index 1 maps to "delete". Index 0, and any other value such as -1 or 5, maps to
         * "keep".
         */
        fun selectLeaveMode(leaveMode: MutableState<String>, i: Int) {
            leaveMode.value = if (i == 1) "delete" else "keep"
        }

        /**
         * The string is stored as given. An empty string clears the code.
         */
        fun updateSmsCode(smsCode: MutableState<String>, str: String) {
            smsCode.value = str
        }
    }
}
