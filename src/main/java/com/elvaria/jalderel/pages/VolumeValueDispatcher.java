/*
 * Forwards a text value for one indexed row to a volume calculator or order-editor handler,
 * passing the captured index and MutableState ahead of the value.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

// Text callbacks capturing a row index and a MutableState.
public final class VolumeValueDispatcher implements zc.c_2 {
  public final int kind;
  public final int index; public final MutableState state;
  /**
   * The two-argument form fixes kind to 0, the VolumeCalc case.
   */
  public VolumeValueDispatcher(int index, MutableState state) { kind = 0; this.index = index; this.state = state; }
  /**
   * Takes state before index, the reverse of the other constructor, and the caller supplies kind.
   */
  public VolumeValueDispatcher(MutableState state, int index, int kind) { this.kind = kind; this.state = state; this.index = index; }
  @Override public Object invoke(Object value) {
    // Every case casts the value to String. Kinds 1 and 2 are explicit, and any kind other than 0,
    // 1 or 2 updates the unit.
    switch (kind) {
      case 0: return AccountPagesKt$VolumeCalc$1.onValueChanged(index, state, (String) value);
      case 1: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$6.updateQuantity(index, state, (String) value);
      case 2: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$6.updateItemName(index, state, (String) value);
      default: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$6.updateUnit(index, state, (String) value);
    }
  }
}
