/*
 * Captures a member, three mutable states and an int state. On invoke it passes all five, in the
 * same order, to one members page action: removing the member, requesting a transfer, or advancing
 * a role.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.model.Member;

/**
 * Shared callback that passes its captured member state to one of several members page
 * handlers, chosen by {@code selector}.
 */
public final class MembersStateThunk implements zc.a_2 {
  public final int selector;
  public final Member source;
  public final MutableState state;
  public final MutableState state2;
  public final MutableState state3;
  /**
   * The handlers receive this MutableIntState object itself rather than a copy of its current
   * value, so any write they make lands in the state the caller created.
   */
  public final MutableIntState counter;

  public MembersStateThunk(Member source, MutableState state, MutableState state2,
      MutableState state3, MutableIntState counter, int selector) {
    this.selector = selector;
    this.source = source;
    this.state = state;
    this.state2 = state2;
    this.state3 = state3;
    this.counter = counter;
  }

  @Override
  public final Object invoke() {
    // Selector 0 removes and 1 requests the transfer. Every other value advances the role, so an
    // unexpected selector is never rejected and runs that action.
    switch (selector) {
      case 0: {
        MutableState state3 = this.state3;
        MutableIntState counter = this.counter;
        return ProjectPagesKt$ZhujMembers$4$2$1.removeMember(source, state, state2, state3, counter);
      }
      case 1: {
        MutableState state3 = this.state3;
        MutableIntState counter = this.counter;
        return ProjectPagesKt$ZhujMembers$4$3$1.requestTransfer(source, state, state2, state3, counter);
      }
      default: {
        MutableState state3 = this.state3;
        MutableIntState counter = this.counter;
        return ProjectPagesKt$ZhujMembers$5.advanceRole(source, state, state2, state3, counter);
      }
    }
  }
}
