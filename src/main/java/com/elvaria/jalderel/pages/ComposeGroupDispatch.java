/*
 * Holds the arguments of one of three list or section drawing calls until invoke supplies the
 * Composer and the changed int. kind decides which target runs and how the generic items, slotOne
 * and slotTwo are cast back. The String constructor fixes kind at 2, which routes to anchorSection
 * and reads items as an anchor id. The List constructor takes kind from its caller; kinds 0 and 1
 * expect items to be a List. index, enabled, callback, onAction and mask go through as stored.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import java.util.List;

import zc.a_2;
import zc.c_2;
import zc.e_2;

/**
 * 按 [kind] 分派的可组合调用；条目、开关、下标、回调与两个附加槽存于字段。
 */
public final class ComposeGroupDispatch implements e_2 {
  /**
   * 0 draws the log list section, 1 the day list section, and any other value the anchor section.
   */
  public final int kind;

  public final Object items;

  public final boolean enabled;

  public final int index;

  public final c_2 callback;

  public final lc.c_2 slotOne;

  public final a_2 onAction;

  public final lc.c_2 slotTwo;

  public final int mask;

  public ComposeGroupDispatch(
      String items,
      boolean enabled,
      int index,
      c_2 callback,
      e_2 slotOne,
      a_2 onAction,
      e_2 slotTwo,
      int mask) {
    this.kind = 2;
    this.items = items;
    this.enabled = enabled;
    this.index = index;
    this.callback = callback;
    this.slotOne = slotOne;
    this.onAction = onAction;
    this.slotTwo = slotTwo;
    this.mask = mask;
  }

  public ComposeGroupDispatch(
      List items,
      int index,
      boolean enabled,
      c_2 callback,
      a_2 onAction,
      a_2 slotOne,
      a_2 slotTwo,
      int mask,
      int kind) {
    this.kind = kind;
    this.items = items;
    this.index = index;
    this.enabled = enabled;
    this.callback = callback;
    this.onAction = onAction;
    this.slotOne = slotOne;
    this.slotTwo = slotTwo;
    this.mask = mask;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // anchorSection takes enabled before index, while both list targets take index before enabled,
    // so argument order here differs between branches and must follow each target's parameters.
    switch (kind) {
      case 0: {
        List items = (List) (this.items);
        a_2 w = (a_2) (slotOne);
        a_2 trashing = (a_2) (slotTwo);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return LogPagesKt.logListSection(items, index, enabled, callback, onAction, w, trashing, mask, scope, changed);
      }
      case 1: {
        List days = (List) (items);
        a_2 copy = (a_2) (slotOne);
        a_2 conflictNotice = (a_2) (slotTwo);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return LogPagesKt.dayListSection(days, index, enabled, callback, onAction, copy, conflictNotice, mask, scope, changed);
      }
      default: {
        String anchorId = (String) (items);
        e_2 me = (e_2) (slotOne);
        e_2 expanded = (e_2) (slotTwo);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return AccountPagesKt.anchorSection(anchorId, enabled, index, callback, me, onAction, expanded, mask, scope, changed);
      }
    }
  }
}
