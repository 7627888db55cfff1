/*
 * Captures four MutableState slots. When run with no arguments, it passes all four, in the fixed
 * order A, B, C, D, to one of two cloud-library actions picked by kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;

/**
 * 按 [kind] 分派的无参动作；四个状态槽存于字段，调用时原样传入。
 */
public final class StateActionThunk implements a_2 {
  public final int kind;

  public final MutableState stateA;

  public final MutableState stateB;

  public final MutableState stateC;

  public final MutableState stateD;

  public StateActionThunk(
      MutableState stateA,
      MutableState stateB,
      MutableState stateC,
      MutableState stateD,
      int kind) {
    this.kind = kind;
    this.stateA = stateA;
    this.stateB = stateB;
    this.stateC = stateC;
    this.stateD = stateD;
  }

  @Override
  public final Object invoke() {
    // Kind 0 resets filters, and any other kind runs the all-photos click. The order of the four
    // states must match each target's parameter order.
    switch (kind) {
      case 0: {
        MutableState kon = stateC;
        MutableState f = stateD;
        return AccountPagesKt$ZhujCloudLibrary$7$1$6$3$1$3.resetFilters(stateA, stateB, kon, f);
      }
      default: {
        MutableState c = stateC;
        MutableState d = stateD;
        return AccountPagesKt$ZhujCloudLibrary$7$1$6$4$6$1$1.onAllPhotosClick(stateA, stateB, c, d);
      }
    }
  }
}
