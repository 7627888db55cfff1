/*
 * Builds the body of a profile benefits dialog by calling the Compose Composer directly.
 * ProfileBenefitsDialogContent captures the subscription status, the load flag, the error text,
 * the retry callback and a MembershipDisplay. Its invoke renders exactly one of four branches: a
 * loading branch, a failed-load branch with an AuthPrimary wired to onRetry, a member branch, or a
 * free-tier branch. The member branch lists fixed benefit rows, optionally after a team seat row,
 * and the free-tier branch lists label/value pairs through ProfileInfoRow. Each branch sits in its
 * own replace group, and each row node is either created or reused through the Composer's node
 * calls.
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
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import app.api.MembershipDisplay

/**
 * A Compose content lambda written as a class. The constructor fields are the captured values, and
 * the runtime calls invoke with the current Composer and a changed bitmask. The fields are
 * read-only, so new values need a new instance.
 */
internal class ProfileBenefitsDialogContent(
    private val status: ProfileSubscriptionStatus,
    private val loaded: Boolean,
    private val error: String?,
    private val onRetry: () -> Unit,
    private val display: MembershipDisplay,
) : Function2<Composer, Int, Unit> {
  @Composable
  @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    val verticalAlignment = g7.a_2.o
    // When the low two bits of changed equal 2 and the composer reports skipping, the body is
    // skipped and the previous output is kept. Any other bit pattern, or a composer that cannot
    // skip, runs the full body.
    if ((changed and 3) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Trace start is paired with traceEventEnd at the bottom, and both use the same check, so an
      // end is never emitted without its start.
      if (isTraceInProgress()) {
        traceEventStart(-323860129, changed, -1, "com.elvaria.jalderel.pages.ProfileBenefitsDialog.<anonymous> (ShellPages.kt:3419)")
      }
      val modifier = g7.v_2.a
      // The branches are tested in order: Loading wins even when loaded is true, then a failed
      // load, then members, and everything else falls to the free-tier list. Each branch opens a
      // replace group under its own key, so switching branches drops the old branch's slots
      // instead of reusing them.
      if (status == ProfileSubscriptionStatus.Loading) {
        composer.startReplaceGroup(-1588159364)
        y6.g1_2.a("\u4f1a\u5458\u4fe1\u606f\u52a0\u8f7d\u4e2d\u2026", v2.b_2.X(l6.v0_2.c(
            modifier,
            1f,
        ), 0f, 20f, 1), AuthColors.secondary, ne.i_2.p(14), null, 0L, c8.c_2(3), 0L, 0, false, 0, 0, null, composer, 3126, 0, 130544)
        composer.endReplaceGroup()
      } else if (!loaded) {
        composer.startReplaceGroup(-1587887866)
        // A null error falls back to the built-in message; a non-null error is passed through as
        // given.
        y6.g1_2.a(error ?: "\u4f1a\u5458\u4fe1\u606f\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", null, AuthColors.secondary, ne.i_2.p(14), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
        t.r(modifier, 16f, composer, 6, 1334256760)
        // The retry lambda is cached in the slot table. It is rebuilt only on first composition,
        // when the slot is Composer.Empty, or when onRetry no longer compares equal. As a result
        // AuthPrimary gets the same instance across recompositions while the callback is
        // unchanged.
        val retryChanged = composer.changed(onRetry)
        val retry = onRetry
        var rememberedValue1 = composer.rememberedValue()
        if (retryChanged || rememberedValue1 == Composer.Empty) {
          rememberedValue1 = { retry() }
          composer.updateRememberedValue(rememberedValue1)
        }
        @Suppress("UNCHECKED_CAST")
        val retryAction = rememberedValue1 as () -> Unit
        composer.endReplaceGroup()
        AuthPrimary("重试", false, retryAction, composer, 6, 2)
        composer.endReplaceGroup()
      } else if (display.isMember) {
        composer.startReplaceGroup(-1587612927)
        composer.startReplaceGroup(1334259892)
        // The team seat row is wrapped in group 1334259892, so whether it appears or not, the
        // benefit rows after it keep the same slot positions.
        if (display.isTeamSeat) {
          // Row: star glyph with the team seat caption
          composer.startReplaceGroup(-493267119)
          val measurePolicy = l6.q0_2.b(l6.f_2.a, verticalAlignment, composer, 48)
          composer.startReplaceGroup(438690259)
          val keyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalMap
          val materialized = a.a_2.S(composer, modifier)
          val nodeFlag = v2.b_2.l0(materialized)
          @Suppress("UNCHECKED_CAST")
          val factory = u7.f_2.b.invoke(nodeFlag) as () -> Any
          // invalidApplier throws when the composer's applier is not the expected type, which
          // stops composition before a node is created under the wrong applier.
          if (composer.applier !is z5.j_2) {
            invalidApplier()
          }
          composer.startReusableNode()
          // A node is created only while the composer is inserting. On recomposition the existing
          // node is reused, and only the updater calls below touch it.
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          val updater = Updater<u7.g_2>(composer)
          updater.set(measurePolicy, u7.f_2.e)
          updater.set(localMap, u7.f_2.d)
          val setCompositeKeyHash = u7.f_2.f
          // The composite key hash is written on insert, or when the remembered value differs from
          // the current hash, so an unchanged node is not rewritten on every pass.
          if (composer.inserting || composer.rememberedValue() != keyHash) {
            t.m(keyHash, composer, keyHash, setCompositeKeyHash)
          }
          updater.set(materialized, u7.f_2.c)
          ShellGlyphImage(ShellGlyph.Star, AuthColors.brandInk, l6.v0_2.h(modifier, 18f), null, composer, 390, 8)
          bd.a_2.c(l6.v0_2.j(modifier, 8f), composer, 6)
          y6.g1_2.a("\u56e2\u961f\u4f1a\u5458\u5e2d\u4f4d \u00b7 \u968f\u56e2\u961f\u8ba2\u9605\u6709\u6548", null, AuthColors.brandInk, ne.i_2.p(14), a8.d_2.q, 0L, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131026)
          t.n(composer)
          bd.a_2.c(l6.v0_2.e(modifier, 12f), composer, 6)
        }
        composer.endReplaceGroup()
        // Six fixed benefit lines shown to every member. Each one gets its own row node, built the
        // same way as the team seat row.
        val listOf = listOf(
          "AI \u804a\u5929\u3001\u751f\u6210\u6587\u6863\u65e0\u9650\u5236",
          "\u9879\u76ee\u6570\u91cf\u65e0\u9650\u5236",
          "\u65bd\u5de5\u65e5\u5fd7\u65e0\u9650\u5236\uff08\u53ef\u8865\u5199\u5386\u53f2\uff09",
          "\u5de5\u7a0b\u76f8\u673a\u4e91\u7aef\u540c\u6b65",
          "\u65bd\u5de5\u65e5\u5fd7 PDF \u4e0b\u8f7d",
          "\u4f18\u5148\u5ba2\u670d\u652f\u6301",
        )
        val iterator = listOf.iterator()
        // The loop gives no key per item, so rows are matched to earlier output by position; the
        // list is constant.
        while (iterator.hasNext()) {
          val item = iterator.next()
          // Row: check glyph with one benefit line
          val rowModifier = v2.b_2.X(modifier, 0f, 5f, 1)
          composer.startReplaceGroup(-493267119)
          val measurePolicy = l6.q0_2.b(l6.f_2.a, verticalAlignment, composer, 48)
          composer.startReplaceGroup(438690259)
          val keyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalMap
          val materialized = a.a_2.S(composer, rowModifier)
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
          ShellGlyphImage(ShellGlyph.Check, k7.p_2.c(4281236786L), l6.v0_2.h(modifier, 17f), null, composer, 438, 8)
          bd.a_2.c(l6.v0_2.j(modifier, 8f), composer, 6)
          y6.g1_2.a(item, null, AuthColors.secondary, ne.i_2.p(14), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
          t.n(composer)
        }
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(-1586065748)
        // index counts rows so that the call inside the index > 0 check runs before every row
        // except the first. With seven pairs it runs six times, for index 1 through 6.
        var index = 0
        val iterator1 = listOf(
          Pair("AI \u804a\u5929\u5bf9\u8bdd", "30 \u6b21/\u6708"),
          Pair("AI \u751f\u6210\u6587\u4ef6", "\u4e0d\u9650\u6b21"),
          Pair("\u65bd\u5de5\u65e5\u5fd7", "15 \u6761"),
          Pair("\u65e5\u5fd7 PDF \u4e0b\u8f7d", "\u4e0d\u53ef\u7528"),
          Pair("\u9879\u76ee\u4e0a\u9650", "3 \u4e2a"),
          Pair("\u5de5\u7a0b\u76f8\u673a", "\u4ec5\u672c\u5730\u4fdd\u5b58"),
          Pair("\u8865\u5199\u5386\u53f2\u65e5\u5fd7", "\u4e0d\u53ef\u7528"),
        ).iterator()
        while (iterator1.hasNext()) {
          val item1 = iterator1.next()
          val nextIndex = index + 1
          // The conditional call sits in its own group so that the first row, which skips it, and
          // the later rows keep matching slot layouts.
          composer.startReplaceGroup(1334311415)
          if (index > 0) {
            bd.a_2.c(l6.v0_2.e(modifier, 8f), composer, 6)
          }
          composer.endReplaceGroup()
          // Each pair supplies the label as first and the value as second.
          ProfileInfoRow(item1.first, item1.second, composer, 0)
          index = nextIndex
        }
        composer.endReplaceGroup()
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
