/*
 * Defers one of three account cloud-viewer callbacks until invoke is called, passing each the same
 * source, state, draft state and int count state captured at construction. The kind value picks
 * the callback: 0 runs cloudViewer, 1 runs cloudViewerAction, and every other value falls through
 * to cloudViewerLoad.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import ld.b0_2;

import zc.a_2;

public final class AccountStateThunk implements a_2 {
  public final b0_2 source;
  public final MutableState state;
  public final MutableState draftState;
  public final MutableIntState countState;
  public final int kind;

  public AccountStateThunk(b0_2 source, MutableState state, MutableState draftState, MutableIntState countState, int kind) {
    this.kind = kind;
    this.source = source;
    this.state = state;
    this.draftState = draftState;
    this.countState = countState;
  }

  @Override
  public Object invoke() {
    // There is no range check on kind, so a value such as 2, 7 or -1 reaches the default branch;
    // only 0 and 1 select the first two callbacks.
    switch (this.kind) {
      case 0:
        {
          MutableState draftState = this.draftState;
          MutableIntState countState = this.countState;
          return AccountPagesKt.cloudViewer(this.source, this.state, draftState, countState);
        }
      case 1:
        {
          MutableState draftState = this.draftState;
          MutableIntState countState = this.countState;
          return AccountPagesKt.cloudViewerAction(this.source, this.state, draftState, countState);
        }
      default:
        {
          MutableState draftState = this.draftState;
          MutableIntState countState = this.countState;
          return AccountPagesKt.cloudViewerLoad(this.source, this.state, draftState, countState);
        }
    }
  }
}
