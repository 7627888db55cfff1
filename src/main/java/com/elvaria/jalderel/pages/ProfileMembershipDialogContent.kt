/*
 * Builds the body of a profile membership dialog through the Compose Composer. It shares the
 * loading and failed-load branches with the benefits dialog. A loaded display then renders either
 * a team-plus-personal layout with two ProfileMembershipBlock calls, or one ProfileInfoRow per
 * entry in display.memberRows. An optional action AuthPrimary follows, and its click goes through
 * runMembershipAction, which picks between onOpenRenewChoice and onOpenUpgrade based on flags on
 * the display.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.google.crypto.tink.shaded.protobuf.t
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthPrimary
import membership.MembershipActionTarget
import app.api.MembershipDisplay

/**
 * The captured state for the membership dialog content. The two extra callbacks are used only by
 * the action button, through runMembershipAction.
 */
internal class ProfileMembershipDialogContent(
    private val status: ProfileSubscriptionStatus,
    private val loaded: Boolean,
    private val error: String?,
    private val onRetry: () -> Unit,
    private val display: MembershipDisplay,
    private val onOpenRenewChoice: () -> Unit,
    private val onOpenUpgrade: (Boolean) -> Unit,
) : Function2<Composer, Int, Unit> {
  @Composable
  @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    if ((changed and 3) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(345474322, changed, -1, "com.elvaria.jalderel.pages.ProfileMembershipDialog.<anonymous> (ShellPages.kt:3362)")
      }
      val modifier = g7.v_2.a
      if (status == ProfileSubscriptionStatus.Loading) {
        composer.startReplaceGroup(1785857666)
        y6.g1_2.a("\u4f1a\u5458\u4fe1\u606f\u52a0\u8f7d\u4e2d\u2026", v2.b_2.X(l6.v0_2.c(
            modifier,
            1f,
        ), 0f, 20f, 1), AuthColors.secondary, ne.i_2.p(14), null, 0L, c8.c_2(3), 0L, 0, false, 0, 0, null, composer, 3126, 0, 130544)
        composer.endReplaceGroup()
      } else if (!loaded) {
        composer.startReplaceGroup(1786131613)
        y6.g1_2.a(error ?: "\u4f1a\u5458\u4fe1\u606f\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", null, AuthColors.secondary, ne.i_2.p(14), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
        t.r(modifier, 16f, composer, 6, 334719890)
        val retryChanged = composer.changed(onRetry)
        val retry = onRetry
        var rememberedValue = composer.rememberedValue()
        if (retryChanged || rememberedValue == Composer.Empty) {
          rememberedValue = { retry() }
          composer.updateRememberedValue(rememberedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val retryAction = rememberedValue as () -> Unit
        composer.endReplaceGroup()
        AuthPrimary("重试", false, retryAction, composer, 6, 2)
        composer.endReplaceGroup()
      } else if (display.hasTeamAndPersonal) {
        composer.startReplaceGroup(1786462445)
        val column = l6.v0_2.c(modifier, 1f)
        // f is used both in the caption row's modifier and in the call between the two blocks, so
        // it sets both gaps.
        val f = 12f
        val paddingEdges = v2.b_2.Z(column, 0f, 0f, 0f, f, 7)
        val arrangement = l6.f_2.d
        // Row holding the team seat caption
        composer.startReplaceGroup(-493267119)
        val measurePolicy = l6.q0_2.b(arrangement, g7.a_2.n, composer, 6)
        composer.startReplaceGroup(438690259)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = a.a_2.S(composer, paddingEdges)
        val nodeFlag = v2.b_2.l0(materialized)
        @Suppress("UNCHECKED_CAST")
        val factory = u7.f_2.b.invoke(nodeFlag) as () -> Any
        if (composer.applier !is z5.j_2) {
          invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(factory)
        } else {
          composer.useNode()
        }
        val updater = Updater<u7.g_2>(composer)
        updater.set(measurePolicy, u7.f_2.e)
        updater.set(localMap, u7.f_2.d)
        val setCompositeKeyHash = u7.f_2.f
        if (composer.inserting || composer.rememberedValue() != keyHash) {
          t.m(keyHash, composer, keyHash, setCompositeKeyHash)
        }
        updater.set(materialized, u7.f_2.c)
        y6.g1_2.a("团队席位 · 个人会员", null, AuthColors.brandInk, ne.i_2.p(12), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058)
        t.n(composer)
        // The team block comes first with true as its third argument, and the personal block
        // follows with false.
        ProfileMembershipBlock("团队版", display.teamDetail, true, composer, 390, 0)
        bd.a_2.c(l6.v0_2.e(modifier, f), composer, 6)
        ProfileMembershipBlock("个人版", display.personalDetail, false, composer, 6, 4)
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(1786983679)
        var index = 0
        // One ProfileInfoRow per entry in memberRows, in list order; an empty list renders nothing
        // in this branch.
        val iterator = display.memberRows.iterator()
        while (iterator.hasNext()) {
          val item = iterator.next()
          val nextIndex = index + 1
          composer.startReplaceGroup(334740689)
          if (index > 0) {
            bd.a_2.c(l6.v0_2.e(modifier, 8f), composer, 6)
          }
          composer.endReplaceGroup()
          ProfileInfoRow(item.label, item.value, composer, 0)
          index = nextIndex
        }
        composer.endReplaceGroup()
      }
      // This check is independent of the branch above. When status is Loading but loaded is true,
      // the action still appears after the loading branch.
      if (loaded && display.actionLabel != null) {
        bd.a_2.c(l6.v0_2.e(modifier, 18f), composer, 6)
        val actionLabel = display.actionLabel!!
        composer.startReplaceGroup(334749401)
        // Uses non-short-circuit or so that all three change checks run on every pass, which keeps
        // the composer's slots aligned. A change in any one of them rebuilds the lambda.
        val inputsChanged = composer.changedInstance(display) or composer.changed(onOpenRenewChoice) or composer.changed(onOpenUpgrade)
        val currentDisplay = display
        val renewChoice = onOpenRenewChoice
        val upgrade = onOpenUpgrade
        var rememberedValue1 = composer.rememberedValue()
        if (inputsChanged || rememberedValue1 == Composer.Empty) {
          // The lambda captures local copies of the three values current at this pass.
          rememberedValue1 = { runMembershipAction(currentDisplay, renewChoice, upgrade) }
          composer.updateRememberedValue(rememberedValue1)
        }
        @Suppress("UNCHECKED_CAST")
        val action = rememberedValue1 as () -> Unit
        composer.endReplaceGroup()
        AuthPrimary(actionLabel, false, action, composer, 0, 2)
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  companion object {
    /**
     * Routes the action click with a fixed precedence: opensRenewChoice first, then a team-upgrade
     * hint, then the default. For example, opensRenewChoice true calls only onOpenRenewChoice,
     * whatever the hint. With it false, TeamUpgrade gives onOpenUpgrade(true) and any other hint
     * gives onOpenUpgrade(false).
     */
    private fun runMembershipAction(
      membershipDisplay: MembershipDisplay,
      onOpenRenewChoice: () -> Unit,
      onOpenUpgrade: (Boolean) -> Unit,
    ) {
      if (membershipDisplay.opensRenewChoice) {
        onOpenRenewChoice.invoke()
      } else if (membershipDisplay.challengeCollectHint === MembershipActionTarget.TeamUpgrade) {
        onOpenUpgrade.invoke(true)
      } else {
        onOpenUpgrade.invoke(false)
      }
    }
  }
}
