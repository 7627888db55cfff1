/*
 * Captures two strings and two MutableState slots and, when run with no arguments, calls one of
 * two actions picked by kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;

/**
 * 按 [kind] 分派的无参动作；两个字符串与两个状态槽存于字段，调用时原样传入。
 */
public final class StringActionThunk implements a_2 {
  public final int kind;

  public final String title;

  public final String subtitle;

  public final MutableState stateA;

  public final MutableState stateB;

  public StringActionThunk(
      String title,
      String subtitle,
      MutableState stateA,
      MutableState stateB,
      int kind) {
    this.kind = kind;
    this.title = title;
    this.subtitle = subtitle;
    this.stateA = stateA;
    this.stateB = stateB;
  }

  @Override
  public final Object invoke() {
    // Both targets take the states first and the strings after, in the order stateA, stateB,
    // title, subtitle. Kind 0 applies a weather city, and any other kind submits support.
    switch (kind) {
      case 0:
        return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$5.applyWeatherCity(stateA, stateB, title, subtitle);
      default:
        return LogPagesKt.supportSubmitAction(stateA, stateB, title, subtitle);
    }
  }
}
