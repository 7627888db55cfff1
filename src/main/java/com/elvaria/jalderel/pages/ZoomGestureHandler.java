/*
 * Binds a flag and several captured values to a one-argument callback that serves two separate
 * uses, selected by which constructor ran. Case 0 forwards a j7.c_2 event to the cloud viewer zoom
 * handler, along with two zc.c_2 handlers, an ld.b0_2 and two states. Case 1 hands an m6.x_2 to
 * the account list builder, along with a zc.a_2, a navigator and three states.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.c_2;

/** Shared layout-item/event lambda records. */
public final class ZoomGestureHandler implements c_2 {
  public final int caseId;
  public final boolean flag;
  public final MutableState state;
  /**
   * second, third and fourth change type with caseId, so invoke casts them back per branch. For
   * example, fourth holds the ld.b0_2 in case 0 but a MutableState in case 1.
   */
  public final Object second;
  public final Object third;
  public final MutableState state2;
  public final Object fourth;

  public ZoomGestureHandler(boolean flag, c_2 second, c_2 third, ld.b0_2 fourth,
                     MutableState state, MutableState state2) {
    this.caseId = 0;
    this.flag = flag;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.state = state;
    this.state2 = state2;
  }

  public ZoomGestureHandler(boolean flag, MutableState state, zc.a_2 second, ZhujNav third,
                     MutableState state2, MutableState fourth) {
    this.caseId = 1;
    this.flag = flag;
    this.state = state;
    this.second = second;
    this.third = third;
    this.state2 = state2;
    this.fourth = fourth;
  }

  @Override
  public Object invoke(Object value) {
    switch (caseId) {
      case 0: {
        c_2 handler = (c_2) second;
        c_2 third = (c_2) this.third;
        ld.b0_2 scope = (ld.b0_2) fourth;
        MutableState state2 = this.state2;
        j7.c_2 eventArgs = (j7.c_2) value;
        return AccountPagesKt$CloudViewerZoomImage$3$1.onZoomEvent(flag, handler, third, scope, state,
            state2, eventArgs);
      }
      default: {
        zc.a_2 second = (zc.a_2) this.second;
        ZhujNav third = (ZhujNav) this.third;
        MutableState fourth = (MutableState) this.fourth;
        m6.x_2 lazyListScope = (m6.x_2) value;
        return AccountPagesKt.buildAccountList(flag, state, second, third, state2, fourth, lazyListScope);
      }
    }
  }
}
