/*
 * Holds two captured values, an int and a variant. When called with a Composer and an integer of
 * changed flags, it casts the captures to the types the chosen composable expects and forwards
 * everything to it. Nine targets are reachable: eight by explicit case and one through default.
 * Because first and second are stored as Object, the casts in invoke() are the only type check. A
 * capture of the wrong type therefore throws ClassCastException during composition, not at
 * construction.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import app.model.ChatMessage;
import model.LogEntry;
import app.model.MyTeamItem;
import app.model.Project;

import com.elvaria.jalderel.ui.ShellGlyph;
import com.elvaria.jalderel.ui.ZhujInsets;

import guide.GuideHole;

import zc.a_2;
import zc.e_2;

/**
 * Compose lambda taking (Composer, Int) that captures two values and an int;
 * variant selects the body.
 */
public final class ComposableSlotLambda implements e_2 {
  public final int variant;
  public final Object first;
  public final Object second;
  public final int index;

  /**
   * General form, used for every variant except the one with its own constructor. The caller
   * supplies the variant and both captures in the order first, second.
   */
  public ComposableSlotLambda(int index, int variant, Object first, Object second) {
    this.variant = variant;
    this.first = first;
    this.second = second;
    this.index = index;
  }
  // constructor for variant 2: (action, content, index)
  public ComposableSlotLambda(a_2 second, e_2 first, int index) {
    this.variant = 2;
    this.second = second;
    this.first = first;
    this.index = index;
  }

  /**
   * A changed argument that is not an Integer throws ClassCastException before any target runs.
   */
  @Override public Object invoke(Object composer, Object changed) {
    switch (variant) {
      case 0: return AccountPagesKt.invokeCenterCard((CenterItem) first, (a_2) second, index,
          (Composer) composer, (Integer) changed);
      case 1: return AccountPagesKt.calcCard((String) first, (e_2) second, index,
          (Composer) composer, (Integer) changed);
      case 2: return AccountPagesKt.scrimDialog((a_2) second, (e_2) first, index,
          (Composer) composer, (Integer) changed);
      case 3: return AccountPagesKt.messageBubble((ChatMessage) first, (e_2) second, index,
          (Composer) composer, (Integer) changed);
      case 4: return AccountPagesKt.stepMarkContent((ShellGlyph) first, (a_2) second, index,
          (Composer) composer, (Integer) changed);
      case 5: return FeatureGuideKt.recomposeStep2Overlay((GuideHole) first, (a_2) second, index,
          (Composer) composer, (Integer) changed);
      case 6: return LogPagesKt.logEditorBody((LogEntry) first, (Project) second, index,
          (Composer) composer, (Integer) changed);
      case 7: return OnboardingPagesKt.invokeZhujOnboarding((ZhujInsets) first, (a_2) second, index,
          (Composer) composer, (Integer) changed);
      // A variant outside 0 to 7 reaches homeTeamCardContent, which then needs first to be a
      // MyTeamItem.
      default: return ShellPagesKt.homeTeamCardContent((MyTeamItem) first, (a_2) second, index,
          (Composer) composer, (Integer) changed);
    }
  }
}
