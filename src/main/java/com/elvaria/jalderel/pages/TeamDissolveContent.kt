/*
 * Renders the body of a team-dissolve dialog as composable content, choosing one of two layouts by
 * whether any members still hold seats. With seated members, it lists them and shows a picker. The
 * user chooses either "no transfer" or one of their other owned teams, then sees warning text, a
 * transfer-and-dissolve button and a direct-dissolve button. Without seated members, it shows a
 * plain confirmation with cancel and dissolve buttons. The composable only reads the shared
 * MutableState fields; clicks go through remembered lambdas to companion functions, which write
 * dissolveTransferId, dissolving and showDissolve and launch coroutines on the given scope. Every
 * layout node is emitted with the same sequence: open groups, create or reuse the node, set its
 * properties, end the node, close groups. These calls must stay balanced for the composer's slot
 * table to remain consistent.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.ComposeIcons
import app.core.ComposeNodeSetters
import app.model.MyTeamItem
import app.model.TeamDetail
import app.model.TeamMemberRow
import app.ui.textfield.JalderelText
import app.watermark2.BackgroundModifier
import app.watermark2.WatermarkUtils
import applier.ComposeApplier
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import draw.CloseableUtils
import foundation.AuthApi
import graphics.modifier.AlignmentConstants
import graphics.modifier.GraphicsUtils
import graphics.path.Alignments
import graphics.path.EmptyModifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import layout.Arrangements
import layout.ColumnHelper
import layout.Measurers
import layout.RowWeights
import layout.fillMaxWidth
import layout.height
import shape.corners.CornerRadii
import ui.ApiCalls
import units.NetworkStatus
import widgets.CoroutineScopeFactory

/**
 * Every input is a constructor field, so one instance can be passed wherever a (Composer, Int) ->
 * Unit content lambda is expected. scope, teamId, onLeave and nav act as keys for rebuilding the
 * remembered dissolve handlers. The MutableState fields are shared with the caller, so the caller
 * sees every write the handlers make.
 */
private class TeamDissolveContent(
    private val seatedMembers: List<TeamMemberRow>,
    private val otherOwned: List<MyTeamItem>,
    private val scope: CoroutineScope,
    private val teamId: String,
    private val onLeave: () -> Unit,
    private val nav: ZhujNav,
    @JvmField val dissolveTransferId: MutableState<String>,
    @JvmField val dissolving: MutableState<Boolean>,
    @JvmField val showDissolve: MutableState<Boolean>,
    @JvmField val toast: MutableState<String>,
    @JvmField val detail: MutableState<TeamDetail?>,
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        val columnAlignment = Alignments.horizontal
        val rowAlignment = Alignments.vertical
        // Only the two low bits of changed are tested. A value of 2 together with
        // composer.skipping lets the whole body be skipped. For example, changed = 6 gives 6 and 3
        // = 2, so with skipping true the group is skipped, while changed = 0 or 1 always composes.
        val shouldCompose = when (changed and 3) {
            2 -> !composer.skipping
            else -> true
        }
        if (!shouldCompose) {
            // skipToGroupEnd keeps the previously composed content. The return comes before
            // traceEventStart, so no matching traceEventEnd is owed.
            composer.skipToGroupEnd()
            return
        }
        // Start and end are both guarded by isTraceInProgress, so they pair up across the whole
        // body.
        if (isTraceInProgress()) {
            traceEventStart(
                1497598819,
                changed,
                -1,
                "com.elvaria.jalderel.pages.ZhujTeamDetail.<anonymous>.<anonymous> (TeamPages.kt:1103)",
            )
        }
        // Every modifier chain below starts from this empty modifier, so no element inherits
        // another's clip, padding or background.
        val baseModifier = EmptyModifier
        // The two branches open replace groups with different keys. Switching between the seated
        // and the plain layout therefore discards the old content instead of reusing its slots.
        if (!seatedMembers.isEmpty()) {
            composer.startReplaceGroup(-1793519217)

            JalderelText.text(
                "以下成员持有会员席位：",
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

            CoroutineScopeFactory.Spacer(baseModifier.height(8.0f), composer, 6)

            // The seat list is a full-width column clipped to radius 10, filled with surface2 and
            // padded 12, with 4 between lines. The clip comes before the background, so the fill
            // follows the rounded corners.
            val seatListClip = CloseableUtils.clip(
                baseModifier.fillMaxWidth(1.0f),
                CornerRadii.uniform(10.0f),
            )

            val seatListBackground = BackgroundModifier.background(
                seatListClip,
                AuthColors.surface2,
                GraphicsUtils.NO_SHAPE,
            )

            val seatListModifier = AuthApi.padding(seatListBackground, 12.0f)

            val seatSpacing = Arrangements.spacedBy(4.0f)

            val memberLines = seatedMembers

            // Three groups open around this column: the layout group, the node group, and a group
            // for its children. They close in reverse order after endNode, following the loop.
            composer.startReplaceGroup(290865577)

            val seatMeasurePolicy = ColumnHelper.columnMeasurePolicy(seatSpacing, columnAlignment, composer, 6)

            composer.startReplaceGroup(438690259)

            // The composite key hash and the current CompositionLocal map are read before the node
            // is created so they can be written onto it below.
            val seatKeyHash = composer.compositeKeyHash

            val seatLocalMap = composer.currentCompositionLocalMap

            val seatModifier = ApiCalls.materialize(composer, seatListModifier)

            val seatNodeFlag = AuthApi.resolveNodeFlag(seatModifier)

            // The factory is picked from the flag resolved from the materialized modifier; it is
            // only invoked when a new node is inserted.
            val seatNodeFactory = ComposeNodeSetters.createNodeFn.invoke(seatNodeFlag) as () -> ComposeIcons

            // ComposeIcons nodes may only be emitted under a ComposeApplier; any other applier
            // aborts composition through invalidApplier.
            if (composer.applier !is ComposeApplier) {
                invalidApplier()
            }

            composer.startReusableNode()

            // On first composition a node is created. On recomposition the existing node at this
            // position is reused and only updated below.
            if (composer.inserting) {
                composer.createNode(seatNodeFactory)
            } else {
                composer.useNode()
            }

            val seatUpdater = Updater<ComposeIcons>(composer)

            // Updater.set writes a value only on insertion or when it differs from the remembered
            // one, so an unchanged measure policy or locals map causes no node work.
            seatUpdater.set(seatMeasurePolicy, ComposeNodeSetters.setMeasurePolicy)
            seatUpdater.set(seatLocalMap, ComposeNodeSetters.setLocalMap)

            val setSeatKeyHash = ComposeNodeSetters.setCompositeKey

            // The key hash is compared by hand with the remembered value, so its setter runs only
            // on insertion or when the hash differs, mirroring Updater.set.
            if (composer.inserting || composer.rememberedValue() != seatKeyHash) {
                composer.updateRememberedValue(seatKeyHash)
                composer.apply(seatKeyHash, setSeatKeyHash)
            }

            // The modifier is set last, after the measure policy, locals and key hash are on the
            // node.
            seatUpdater.set(seatModifier, ComposeNodeSetters.setModifier)

            // Wrapping the loop in its own group keeps the following slots in place when the
            // number of seated members changes.
            composer.startReplaceGroup(224122693)

            // Lines are emitted by position without per-item keys. A reordered list therefore
            // recomposes each line in place with the new member's text.
            for (member in memberLines) {
                var memberName = member.displayName

                // A null or whitespace-only displayName becomes null here and then takes the
                // placeholder below. For example, "  " yields the placeholder, and the line reads
                // "<placeholder> · <phone>", while "abc" yields "abc · <phone>".
                memberName = if (memberName != null) {
                    if (memberName.isBlank()) {
                        null
                    } else {
                        memberName
                    }
                } else {
                    null
                }

                if (memberName == null) {
                    memberName = "未设置昵称"
                }

                // The phone value is shown exactly as stored, joined to the name by " · ".
                JalderelText.text(
                    memberName + " · " + member.phone,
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
            }

            // Closes in strict reverse order of opening: the children group, the node, then the
            // two groups around the node.
            composer.endReplaceGroup()
            composer.endNode()
            composer.endReplaceGroup()
            composer.endReplaceGroup()

            // This group opens and closes whether or not otherOwned is empty, so the spacer,
            // warning box and buttons after it keep the same slot positions in both cases.
            composer.startReplaceGroup(1743282393)

            // The picker appears only if the user owns other teams. Without it nothing here can
            // change dissolveTransferId, so if that value is blank the transfer-and-dissolve
            // button stays disabled and only direct dissolve remains.
            if (!otherOwned.isEmpty()) {
                CoroutineScopeFactory.Spacer(baseModifier.height(10.0f), composer, 6)

                JalderelText.text(
                    "转移至",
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

                CoroutineScopeFactory.Spacer(baseModifier.height(6.0f), composer, 6)

                val noTransferClip = CloseableUtils.clip(
                    baseModifier.fillMaxWidth(1.0f),
                    CornerRadii.uniform(10.0f),
                )

                // A blank id marks the "no transfer" row as selected, giving it a brand border and
                // an 8% brand fill. Otherwise the row uses the stroke border and the surface2
                // fill.
                val noTransferBorder = WatermarkUtils.applyBorder(
                    noTransferClip,
                    1.0f,
                    if (dissolveTransferId.value.isBlank()) AuthColors.brand else AuthColors.stroke,
                    CornerRadii.uniform(10.0f),
                )

                val noTransferBackground = BackgroundModifier.background(
                    noTransferBorder,
                    if (dissolveTransferId.value.isBlank()) AlignmentConstants.withAlpha(0.08f, AuthColors.brand) else AuthColors.surface2,
                    GraphicsUtils.NO_SHAPE,
                )

                composer.startReplaceGroup(1743310891)

                // This handler has no keys; it is built only when the slot holds Composer.Empty,
                // so later recompositions reuse the first lambda.
                var clearTransfer = composer.rememberedValue()

                if (clearTransfer == Composer.Empty) {
                    clearTransfer = { onClearTransferId(dissolveTransferId) }
                    composer.updateRememberedValue(clearTransfer)
                }

                composer.endReplaceGroup()

                // clickable sits inside padding in the chain, so the touch area includes the 12 of
                // padding around the text.
                val noTransferModifier = AuthApi.padding(
                    AuthApi.clickable(noTransferBackground, false, clearTransfer as () -> Unit, 7),
                    12.0f,
                )

                composer.startReplaceGroup(-493267119)

                // The row policy uses start arrangement and the vertical alignment read at the top
                // of invoke.
                val noTransferMeasurePolicy = Measurers.rowMeasurePolicy(Arrangements.start, rowAlignment, composer, 0)

                composer.startReplaceGroup(438690259)

                val noTransferKeyHash = composer.compositeKeyHash

                val noTransferLocalMap = composer.currentCompositionLocalMap

                val noTransferNodeModifier = ApiCalls.materialize(composer, noTransferModifier)

                val noTransferNodeFlag = AuthApi.resolveNodeFlag(noTransferNodeModifier)

                val noTransferNodeFactory = ComposeNodeSetters.createNodeFn.invoke(noTransferNodeFlag) as () -> ComposeIcons

                if (composer.applier !is ComposeApplier) {
                    invalidApplier()
                }

                composer.startReusableNode()

                if (composer.inserting) {
                    composer.createNode(noTransferNodeFactory)
                } else {
                    composer.useNode()
                }

                val noTransferUpdater = Updater<ComposeIcons>(composer)

                noTransferUpdater.set(noTransferMeasurePolicy, ComposeNodeSetters.setMeasurePolicy)
                noTransferUpdater.set(noTransferLocalMap, ComposeNodeSetters.setLocalMap)

                val setNoTransferKeyHash = ComposeNodeSetters.setCompositeKey

                if (composer.inserting || composer.rememberedValue() != noTransferKeyHash) {
                    composer.updateRememberedValue(noTransferKeyHash)
                    composer.apply(noTransferKeyHash, setNoTransferKeyHash)
                }

                noTransferUpdater.set(noTransferNodeModifier, ComposeNodeSetters.setModifier)

                JalderelText.text(
                    "不转移（席位回收）",
                    null,
                    AuthColors.ink,
                    NetworkStatus.sp(14),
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

                composer.endNode()
                composer.endReplaceGroup()
                composer.endReplaceGroup()

                val transferTargets = otherOwned
                val transferIdState = dissolveTransferId

                // Each owned team becomes a selectable row, chosen by comparing its logId with the
                // state. Two teams sharing a logId would both show as selected and select the same
                // id.
                for (team in transferTargets) {
                    val selected = transferIdState.value == team.logId

                    val targetClip = CloseableUtils.clip(
                        AuthApi.paddingEdges(baseModifier.fillMaxWidth(1.0f), 0.0f, 6.0f, 0.0f, 0.0f, 13),
                        CornerRadii.uniform(10.0f),
                    )

                    // A selected row gets the brand border and a 10% brand fill, slightly stronger
                    // than the 8% used for the "no transfer" row.
                    val targetBorder = WatermarkUtils.applyBorder(
                        targetClip,
                        1.0f,
                        if (selected) AuthColors.brand else AuthColors.stroke,
                        CornerRadii.uniform(10.0f),
                    )

                    val targetBackground = BackgroundModifier.background(
                        targetBorder,
                        if (selected) AlignmentConstants.withAlpha(0.1f, AuthColors.brand) else AuthColors.surface2,
                        GraphicsUtils.NO_SHAPE,
                    )

                    composer.startReplaceGroup(224195724)

                    // The select handler is rebuilt whenever the team instance at this loop
                    // position changes. A row therefore never keeps a lambda for a team that has
                    // moved or been replaced; otherwise the remembered lambda is reused.
                    val teamChanged = composer.changedInstance(team)
                    var selectTarget = composer.rememberedValue()

                    if (teamChanged || selectTarget == Composer.Empty) {
                        selectTarget = { onSelectTransferTarget(transferIdState, team) }
                        composer.updateRememberedValue(selectTarget)
                    }

                    composer.endReplaceGroup()

                    val targetModifier = AuthApi.padding(
                        AuthApi.clickable(targetBackground, false, selectTarget as () -> Unit, 7),
                        12.0f,
                    )

                    composer.startReplaceGroup(-493267119)

                    val targetMeasurePolicy = Measurers.rowMeasurePolicy(Arrangements.start, rowAlignment, composer, 0)

                    composer.startReplaceGroup(438690259)

                    val targetKeyHash = composer.compositeKeyHash

                    val targetLocalMap = composer.currentCompositionLocalMap

                    val targetNodeModifier = ApiCalls.materialize(composer, targetModifier)

                    val targetNodeFlag = AuthApi.resolveNodeFlag(targetNodeModifier)

                    val targetNodeFactory = ComposeNodeSetters.createNodeFn.invoke(targetNodeFlag) as () -> ComposeIcons

                    if (composer.applier !is ComposeApplier) {
                        invalidApplier()
                    }

                    composer.startReusableNode()

                    if (composer.inserting) {
                        composer.createNode(targetNodeFactory)
                    } else {
                        composer.useNode()
                    }

                    val targetUpdater = Updater<ComposeIcons>(composer)

                    targetUpdater.set(targetMeasurePolicy, ComposeNodeSetters.setMeasurePolicy)
                    targetUpdater.set(targetLocalMap, ComposeNodeSetters.setLocalMap)

                    val setTargetKeyHash = ComposeNodeSetters.setCompositeKey

                    if (composer.inserting || composer.rememberedValue() != targetKeyHash) {
                        composer.updateRememberedValue(targetKeyHash)
                        composer.apply(targetKeyHash, setTargetKeyHash)
                    }

                    targetUpdater.set(targetNodeModifier, ComposeNodeSetters.setModifier)

                    JalderelText.text(
                        team.name,
                        null,
                        AuthColors.ink,
                        NetworkStatus.sp(14),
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

                    composer.endNode()
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                }
            }

            // Closes the group opened before the otherOwned check, whichever way that check went.
            composer.endReplaceGroup()

            CoroutineScopeFactory.Spacer(baseModifier.height(10.0f), composer, 6)

            val warningClip = CloseableUtils.clip(
                baseModifier.fillMaxWidth(1.0f),
                CornerRadii.uniform(10.0f),
            )

            // The warning box is tinted with a 10% alpha of the same color its text uses below.
            val warningBackground = BackgroundModifier.background(
                warningClip,
                AlignmentConstants.withAlpha(0.1f, GraphicsUtils.toHighBits(4294933023L)),
                GraphicsUtils.NO_SHAPE,
            )

            val warningModifier = AuthApi.padding(warningBackground, 12.0f)

            composer.startReplaceGroup(290865577)

            // Top arrangement with no spacing, so the two warning lines sit directly one under the
            // other.
            val warningMeasurePolicy = ColumnHelper.columnMeasurePolicy(Arrangements.top, columnAlignment, composer, 0)

            composer.startReplaceGroup(438690259)

            val warningKeyHash = composer.compositeKeyHash

            val warningLocalMap = composer.currentCompositionLocalMap

            val warningNodeModifier = ApiCalls.materialize(composer, warningModifier)

            val warningNodeFlag = AuthApi.resolveNodeFlag(warningNodeModifier)

            val warningNodeFactory = ComposeNodeSetters.createNodeFn.invoke(warningNodeFlag) as () -> ComposeIcons

            if (composer.applier !is ComposeApplier) {
                invalidApplier()
            }

            composer.startReusableNode()

            if (composer.inserting) {
                composer.createNode(warningNodeFactory)
            } else {
                composer.useNode()
            }

            val warningUpdater = Updater<ComposeIcons>(composer)

            warningUpdater.set(warningMeasurePolicy, ComposeNodeSetters.setMeasurePolicy)
            warningUpdater.set(warningLocalMap, ComposeNodeSetters.setLocalMap)

            val setWarningKeyHash = ComposeNodeSetters.setCompositeKey

            if (composer.inserting || composer.rememberedValue() != warningKeyHash) {
                composer.updateRememberedValue(warningKeyHash)
                composer.apply(warningKeyHash, setWarningKeyHash)
            }

            warningUpdater.set(warningNodeModifier, ComposeNodeSetters.setModifier)

            // The two fixed lines state what happens to seats that are not transferred and to
            // seats that are released.
            JalderelText.text(
                "· 未转移的席位持有成员，席位将被回收，且 15 天内不可再获得您名下任一团队的席位；",
                null,
                GraphicsUtils.toHighBits(4294933023L),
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
                3462,
                0,
                131058,
            )

            JalderelText.text(
                "· 释放的席位 7 天内不会回到可用席位。",
                null,
                GraphicsUtils.toHighBits(4294933023L),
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
                3462,
                0,
                131058,
            )

            // Closes the warning node, then its node group and layout group.
            composer.endNode()
            composer.endReplaceGroup()
            composer.endReplaceGroup()

            CoroutineScopeFactory.Spacer(baseModifier.height(16.0f), composer, 6)

            // While dissolving, the label switches to the progress text. When idle, the button is
            // enabled only once a target is chosen. For example, dissolving = false with id ""
            // shows "转移并解散" disabled, while id "t1" shows it enabled.
            val transferLabel = if (dissolving.value) "处理中…" else "转移并解散"
            val transferModifier = baseModifier.fillMaxWidth(1.0f)
            val transferEnabled = !dissolving.value && !dissolveTransferId.value.isBlank()

            composer.startReplaceGroup(1743386053)

            // Non-short-circuit or makes every changed and changedInstance call run and record its
            // value. With ||, an early true would skip the later calls and shift the composer's
            // remembered slots. The MutableState objects are passed themselves, not their current
            // values.
            val shouldCreateMain = composer.changedInstance(scope) or composer.changed(teamId) or
                composer.changed(onLeave) or composer.changedInstance(nav)

            var mainDialogHandler = composer.rememberedValue()

            if (shouldCreateMain || mainDialogHandler == Composer.Empty) {
                mainDialogHandler = {
                    onTransferAndDissolve(
                        scope,
                        dissolving,
                        showDissolve,
                        dissolveTransferId,
                        teamId,
                        toast,
                        onLeave,
                        nav,
                    )
                }

                composer.updateRememberedValue(mainDialogHandler)
            }

            composer.endReplaceGroup()

            // The transfer action uses the filled dialog style, while direct dissolve below uses
            // the outline style.
            TeamDialogFill(
                transferLabel,
                transferModifier,
                transferEnabled,
                false,
                mainDialogHandler as () -> Unit,
                composer,
                48,
                8,
            )

            CoroutineScopeFactory.Spacer(baseModifier.height(8.0f), composer, 6)

            // Direct dissolve depends only on dissolving, so it is available whether or not a
            // target is chosen.
            val directLabel = if (!dissolving.value) "直接解散" else "处理中…"
            val directModifier = baseModifier.fillMaxWidth(1.0f)
            val directEnabled = !dissolving.value

            composer.startReplaceGroup(1743416980)

            // Uses the same four keys as the transfer handler, again combined with
            // non-short-circuit or so every check records its slot.
            val shouldCreateDirect = composer.changedInstance(scope) or composer.changed(teamId) or
                composer.changed(onLeave) or composer.changedInstance(nav)

            var directAction = composer.rememberedValue()

            if (shouldCreateDirect || directAction == Composer.Empty) {
                directAction = {
                    onDissolveDirect(
                        scope,
                        dissolving,
                        showDissolve,
                        teamId,
                        toast,
                        onLeave,
                        nav,
                    )
                }

                composer.updateRememberedValue(directAction)
            }

            composer.endReplaceGroup()

            TeamDialogOutline(
                directLabel,
                directModifier,
                directEnabled,
                true,
                directAction as () -> Unit,
                composer,
                3120,
                0,
            )

            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1787953384)
            // Rule: detail must be set whenever no members hold seats; a null value throws
            // NullPointerException here during composition.
            val teamDetail = detail.value!!

            // The team name is placed between the corner brackets in the confirmation sentence.
            JalderelText.text(
                "确定解散「" + teamDetail.name + "」吗？团队成员的个人资料与数据均不受影响。",
                null,
                AuthColors.secondary,
                NetworkStatus.sp(14),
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

            CoroutineScopeFactory.Spacer(baseModifier.height(16.0f), composer, 6)

            // The two buttons sit in a full-width row with 10 between them.
            val buttonRowModifier = baseModifier.fillMaxWidth(1.0f)

            val buttonSpacing = Arrangements.spacedBy(10.0f)

            composer.startReplaceGroup(-493267119)

            val buttonMeasurePolicy = Measurers.rowMeasurePolicy(buttonSpacing, rowAlignment, composer, 6)

            composer.startReplaceGroup(438690259)

            val buttonKeyHash = composer.compositeKeyHash

            val buttonLocalMap = composer.currentCompositionLocalMap

            val buttonNodeModifier = ApiCalls.materialize(composer, buttonRowModifier)

            val buttonNodeFlag = AuthApi.resolveNodeFlag(buttonNodeModifier)

            val buttonNodeFactory = ComposeNodeSetters.createNodeFn.invoke(buttonNodeFlag) as () -> ComposeIcons

            if (composer.applier !is ComposeApplier) {
                invalidApplier()
            }

            composer.startReusableNode()

            if (composer.inserting) {
                composer.createNode(buttonNodeFactory)
            } else {
                composer.useNode()
            }

            val buttonUpdater = Updater<ComposeIcons>(composer)

            buttonUpdater.set(buttonMeasurePolicy, ComposeNodeSetters.setMeasurePolicy)
            buttonUpdater.set(buttonLocalMap, ComposeNodeSetters.setLocalMap)

            val setButtonKeyHash = ComposeNodeSetters.setCompositeKey

            if (composer.inserting || composer.rememberedValue() != buttonKeyHash) {
                composer.updateRememberedValue(buttonKeyHash)
                composer.apply(buttonKeyHash, setButtonKeyHash)
            }

            buttonUpdater.set(buttonNodeModifier, ComposeNodeSetters.setModifier)

            // Both buttons take weight 1 with fill, so they share the width left after spacing
            // equally. For example, a 310-wide row gives each button 150.
            val cancelModifier = with(RowWeights) { baseModifier.weight(1.0f, true) }
            val cancelEnabled = !dissolving.value

            composer.startReplaceGroup(224308411)

            // The cancel handler is keyed only on the scope instance; showDissolve is read from
            // the field it captures.
            val scopeChanged = composer.changedInstance(scope)
            var cancelAction = composer.rememberedValue()

            if (scopeChanged || cancelAction == Composer.Empty) {
                cancelAction = { onCancelDissolve(scope, showDissolve) }
                composer.updateRememberedValue(cancelAction)
            }

            composer.endReplaceGroup()

            TeamDialogOutline(
                "取消",
                cancelModifier,
                cancelEnabled,
                false,
                cancelAction as () -> Unit,
                composer,
                6,
                8,
            )

            // The label switches to the progress text while dissolving; the button is disabled
            // then as well.
            val dissolveLabel = if (dissolving.value) "解散中…" else "解散团队"
            val dissolveModifier = with(RowWeights) { baseModifier.weight(1.0f, true) }
            val dissolveEnabled = !dissolving.value

            composer.startReplaceGroup(224322191)

            // Uses the same keys as the other dissolve handlers, combined with non-short-circuit
            // or.
            val shouldCreateDissolve = composer.changedInstance(scope) or composer.changed(teamId) or
                composer.changed(onLeave) or composer.changedInstance(nav)

            var dissolveAction = composer.rememberedValue()

            if (shouldCreateDissolve || dissolveAction == Composer.Empty) {
                dissolveAction = {
                    onDissolveTeam(
                        scope,
                        dissolving,
                        showDissolve,
                        teamId,
                        toast,
                        onLeave,
                        nav,
                    )
                }

                composer.updateRememberedValue(dissolveAction)
            }

            composer.endReplaceGroup()

            TeamDialogFill(
                dissolveLabel,
                dissolveModifier,
                dissolveEnabled,
                true,
                dissolveAction as () -> Unit,
                composer,
                3072,
                0,
            )

            // Closes the button row node, then its node group, its layout group and finally the
            // branch group opened at the start of this branch.
            composer.endNode()
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            composer.endReplaceGroup()
        }

        // Matches the guarded traceEventStart above.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * The remembered click lambdas call these handlers. The three dissolve paths each set
     * dissolving before launching, so the next recomposition disables the buttons and shows the
     * progress labels.
     */
    companion object {
        @JvmStatic
        private fun onDissolveDirect(
            scope: CoroutineScope,
            dissolving: MutableState<Boolean>,
            showDissolve: MutableState<Boolean>,
            teamId: String,
            toast: MutableState<String>,
            onLeave: () -> Unit,
            nav: ZhujNav,
        ) {
            // Set synchronously before launch, so the disabled state and progress label take
            // effect even before the coroutine starts. The launched function receives the same
            // dissolving state object.
            dissolving.value = true

            scope.launch {
                dissolveTeamDirectSuspend(teamId, dissolving, showDissolve, scope, toast, onLeave, nav)
            }
        }

        @JvmStatic
        private fun onTransferAndDissolve(
            scope: CoroutineScope,
            dissolving: MutableState<Boolean>,
            showDissolve: MutableState<Boolean>,
            dissolveTransferId: MutableState<String>,
            teamId: String,
            toast: MutableState<String>,
            onLeave: () -> Unit,
            nav: ZhujNav,
        ) {
            // Same order as onDissolveDirect, but dissolveTransferId is also passed on as a state
            // object.
            dissolving.value = true

            scope.launch {
                transferSeatsAndDissolveSuspend(teamId, dissolveTransferId, dissolving, showDissolve, scope, toast, onLeave, nav)
            }
        }

        @JvmStatic
        private fun onClearTransferId(dissolveTransferId: MutableState<String>) {
            // The empty string is the "no transfer" marker; it highlights the "no transfer" row
            // and disables the transfer-and-dissolve button.
            dissolveTransferId.value = ""
        }

        @JvmStatic
        private fun onSelectTransferTarget(dissolveTransferId: MutableState<String>, team: MyTeamItem) {
            // The stored logId is what each target row compares against to decide its highlight.
            dissolveTransferId.value = team.logId
        }

        @JvmStatic
        private fun onDissolveTeam(
            scope: CoroutineScope,
            dissolving: MutableState<Boolean>,
            showDissolve: MutableState<Boolean>,
            teamId: String,
            toast: MutableState<String>,
            onLeave: () -> Unit,
            nav: ZhujNav,
        ) {
            // Called by the dissolve button of the layout without seated members; it follows the
            // same set-then-launch order as the other dissolve paths.
            dissolving.value = true

            scope.launch {
                dissolveTeamSuspend(teamId, dissolving, showDissolve, scope, toast, onLeave, nav)
            }
        }

        @JvmStatic
        private fun onCancelDissolve(scope: CoroutineScope, showDissolve: MutableState<Boolean>) {
            // Hides the dialog at once, before the launched coroutine runs; none of the state
            // objects are passed to resetDissolveSuspend.
            showDissolve.value = false

            scope.launch {
                resetDissolveSuspend()
            }
        }
    }
}
