/*
 * Defers one of three invite-related actions that share a source, a state and two further states.
 * Kind 0 clears the profile invite form, kind 1 dismisses the invite code, and any other kind runs
 * the team detail's invite click. Each action receives the four values in constructor order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import ld.b0_2;

import zc.a_2;

public final class ProfileBodyThunk implements a_2 {
  public final b0_2 source;
  public final MutableState state;
  public final MutableState draftState;
  public final MutableState editState;
  public final int kind;

  public ProfileBodyThunk(b0_2 source, MutableState state, MutableState draftState, MutableState editState, int kind) {
    this.kind = kind;
    this.source = source;
    this.state = state;
    this.draftState = draftState;
    this.editState = editState;
  }

  @Override
  public Object invoke() {
    // kind comes straight from the caller with no range check, so 2 and 9, for example, both run
    // onInviteClick.
    switch (this.kind) {
      case 0:
        {
          MutableState draftState = this.draftState;
          MutableState editState = this.editState;
          return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.clearInviteForm(this.source, this.state, draftState, editState);
        }
      case 1:
        {
          MutableState draftState = this.draftState;
          MutableState editState = this.editState;
          return ShellPagesKt$ZhujProfileBody$6$2.dismissInviteCode(this.source, this.state, draftState, editState);
        }
      default:
        {
          MutableState draftState = this.draftState;
          MutableState editState = this.editState;
          return TeamPagesKt$ZhujTeamDetail$3$1$6$1$1.onInviteClick(this.source, this.state, draftState, editState);
        }
    }
  }
}
