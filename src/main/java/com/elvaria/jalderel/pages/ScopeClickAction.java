/*
 * Binds an ld.b0_2 value and two MutableState objects to a no-argument callback. When invoked, it
 * forwards all three unchanged to one of ten handlers: an AI page action, a template action or one
 * of eight team page actions. caseId, supplied by the caller, is the only thing that chooses the
 * target. Every branch passes scope, state and state2 in that same order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

/** Shared click-action records that pass a scope and two states to small page callbacks. */
public final class ScopeClickAction implements zc.a_2 {
  /**
   * 0 is the AI action, 1 the template action and 2 to 8 the first seven team actions. 9 and any
   * other value, including negatives, reach the eighth team action.
   */
  public final int caseId;
  public final ld.b0_2 scope;
  public final MutableState state;
  public final MutableState state2;

  public ScopeClickAction(int caseId, ld.b0_2 scope, MutableState state, MutableState state2) {
    this.caseId = caseId;
    this.scope = scope;
    this.state = state;
    this.state2 = state2;
  }

  @Override
  public Object invoke() {
    switch (caseId) {
      // The braces only scope the local copies of the two states. A new case needs its own block
      // and the same scope, state, state2 argument order.
      case 0: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return AccountPagesKt$ZhujAiV2$19$9.onAiAction(scope, state, state2);
      }
      case 1: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return AiTemplatePagesKt.onTemplateAction(scope, state, state2);
      }
      case 2: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onFirstTeamAction(scope, state, state2);
      }
      case 3: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onSecondTeamAction(scope, state, state2);
      }
      case 4: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onThirdTeamAction(scope, state, state2);
      }
      case 5: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onFourthTeamAction(scope, state, state2);
      }
      case 6: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onFifthTeamAction(scope, state, state2);
      }
      case 7: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onSixthTeamAction(scope, state, state2);
      }
      case 8: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onSeventhTeamAction(scope, state, state2);
      }
      default: {
        MutableState state = this.state;
        MutableState state2 = this.state2;
        return TeamPagesKt.onEighthTeamAction(scope, state, state2);
      }
    }
  }
}
