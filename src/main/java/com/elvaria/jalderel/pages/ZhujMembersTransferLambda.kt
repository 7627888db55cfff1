/*
 * Composes the content that sends a creator-transfer request to one member, using the member's
 * label in the message. The row built inline at the end holds a cancel control and a send control,
 * and each receives a remembered callback. Cancel clears transferAsk. Send copies member.userId
 * into target, clears transferAsk, sets action to "transfer" and increments ticket, in that order.
 * The send callback is rebuilt whenever a different Member instance arrives, while the cancel
 * callback is created once.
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
import app.model.Member

/**
 * label and member are fixed for this instance. The four holders are shared with the creator,
 * which sees every write made by the companion helpers.
 */
internal class ZhujMembersTransferLambda(
    private val label: String,
    private val member: Member,
    private val transferAsk: MutableState<Member?>,
    private val target: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        i: Int
    ) {
        // Skipping follows the same rule as in the leave lambda. For example, i = 2 with a
        // skipping composer returns at once, while i = 3 always runs.
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                566060855,
                i,
                -1,
                "com.elvaria.jalderel.pages.ZhujMembers.<anonymous>.<anonymous>.<anonymous> (ProjectPages.kt:1098)"
            )
        }
        // fontWeight is passed both to the header call and to the send control, giving them the
        // same weight.
        val fontWeight = a8.d_2.r
        y6.g1_2.a(
            "转移项目创建者",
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
        // f1 = 12f serves both as the first gap and as the padding around both controls. The later
        // gap uses a separate 16f.
        val f1 = 12f
        val modifier = g7.v_2.a
        bd.a_2.c(l6.v0_2.e(modifier, f1), composer, 6)
        // label is concatenated into the message as is. An empty label still produces the
        // surrounding text.
        y6.g1_2.a(
            "\u5411\u300c" + label + "\u300d\u53d1\u9001\u521b\u5efa\u8005\u8f6c\u79fb\u7533\u8bf7\u3002" +
                "\u5bf9\u65b9\u540c\u610f\u540e\uff0c\u8d44\u6599\u5f52\u5c5e\u4e0d\u53d8\uff0c\u53ea\u66f4\u6362\u521b\u5efa\u8005\u6743\u9650\u3002",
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
            3072,
            0,
            131058
        )
        bd.a_2.c(l6.v0_2.e(modifier, 16f), composer, 6)

        // Inlined row layout holding the cancel and send buttons
        val rowModifier = l6.v0_2.c(modifier, 1.0f)
        val arrangement = l6.f_2.b
        composer.startReplaceGroup(-493267119)
        // The row's measure policy comes from l6.f_2.b and g7.a_2.n and is set on the node after
        // it is created or reused.
        val measurePolicy = l6.q0_2.b(arrangement, g7.a_2.n, composer, 6)
        composer.startReplaceGroup(438690259)
        val compositeKeyHash = composer.compoundKeyHash
        val compositionLocalMap = composer.currentCompositionLocalMap
        val materializedModifier = a.a_2.S(composer, rowModifier)
        val nodeFlag = v2.b_2.l0(materializedModifier)
        @Suppress("UNCHECKED_CAST")
        val nodeFactory = u7.f_2.b.invoke(nodeFlag) as () -> u7.g_2
        // Node creation is guarded by the applier check. Then a node is created while inserting or
        // reused otherwise, and the policy, locals, key hash and modifier are written to it.
        if (composer.applier !is z5.j_2<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val updater = Updater<u7.g_2>(composer)
        updater.set(measurePolicy, u7.f_2.e)
        updater.set(compositionLocalMap, u7.f_2.d)
        val setCompositeKeyHash = u7.f_2.f
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            t.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        updater.set(materializedModifier, u7.f_2.c)

        val secondary = AuthColors.secondary
        val cancelFontSize = ne.i_2.p(15)
        // The cancel lambda is keyed on nothing. It is built once and keeps the transferAsk holder
        // captured at that first composition.
        composer.startReplaceGroup(466303687)
        var cancelRemembered = composer.rememberedValue()
        if (cancelRemembered === Composer.Empty) {
            cancelRemembered = { clearTransferAsk(transferAsk) }
            composer.updateRememberedValue(cancelRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onCancel = cancelRemembered as () -> Unit
        composer.endReplaceGroup()
        y6.g1_2.a(
            "\u53d6\u6d88",
            v2.b_2.V(v2.b_2.G(modifier, false, onCancel, 7), f1),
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

        val brand = AuthColors.brand
        val sendFontSize = ne.i_2.p(15)
        composer.startReplaceGroup(466309638)
        // changedInstance compares the member instance with the one seen last time. If the parent
        // passes member A and then member B, the lambda is rebuilt so the send writes B's userId
        // and not A's.
        val memberChanged = composer.changedInstance(member)
        var sendRemembered = composer.rememberedValue()
        if (memberChanged || sendRemembered === Composer.Empty) {
            val sendRequest = { requestTransfer(member, target, transferAsk, action, ticket) }
            composer.updateRememberedValue(sendRequest)
            sendRemembered = sendRequest
        }
        @Suppress("UNCHECKED_CAST")
        val onSend = sendRemembered as () -> Unit
        composer.endReplaceGroup()
        y6.g1_2.a(
            "发送申请",
            v2.b_2.V(v2.b_2.G(modifier, false, onSend, 7), f1),
            brand,
            sendFontSize,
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
            200070,
            0,
            131024
        )
        // Ending the trace depends on y.a_2.i(composer).
        if (y.a_2.i(composer)) {
            traceEventEnd()
        }
    }

    private companion object {
        /**
         * Setting the value to null is the only change made on cancel. target, action and ticket
         * stay as they were.
         */
        fun clearTransferAsk(transferAsk: MutableState<Member?>) {
            transferAsk.value = null
        }

        fun requestTransfer(
            member: Member,
            target: MutableState<String>,
            transferAsk: MutableState<Member?>,
            action: MutableState<String>,
            ticket: MutableIntState
        ) {
            // target is set before action and ticket change, so it already holds the userId once
            // the ticket differs. transferAsk is cleared in the same step as on cancel.
            target.value = member.userId
            transferAsk.value = null
            action.value = "transfer"
            ticket.intValue = ticket.intValue + 1
        }
    }
}
