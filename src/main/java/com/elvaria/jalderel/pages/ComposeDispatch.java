/*
 * Packs the arguments of one of six row, card or overlay drawing calls into a single object, so
 * the call can run later once a Composer is available. A constructor fills the fields and sets
 * kind, which picks the target. invoke casts first and second back to the types that target
 * expects, passes flag and count unchanged, and takes the Composer and the changed int from its
 * two arguments. The String constructor fixes kind at 1. The other constructor takes kind from its
 * caller, who must pair each kind with matching first and second types, or the casts throw
 * ClassCastException.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import app.model.CheckinMonthlyMember;
import app.model.Project;

import overlay.OverlayFrame;

import zc.a_2;
import zc.c_2;
import zc.e_2;

/**
 * 按 [kind] 分派的可组合调用；两个上下文对象、一个开关与一个整数存于字段。
 */
public final class ComposeDispatch implements e_2 {
  /**
   * Selects the branch in invoke. Values 0 to 4 each name one target, and any other value,
   * negative ones included, falls to the default camera-permission overlay branch.
   */
  public final int kind;

  public final Object first;

  public final Object second;

  public final boolean flag;

  public final int count;

  /**
   * Always sets kind to 1, so invoke calls filterChip with first as the label and second as the
   * value.
   */
  public ComposeDispatch(
      int count,
      String first,
      String second,
      boolean flag) {
    this.kind = 1;
    this.first = first;
    this.second = second;
    this.flag = flag;
    this.count = count;
  }

  public ComposeDispatch(
      Object first,
      boolean flag,
      lc.c_2 second,
      int count,
      int kind) {
    this.kind = kind;
    this.first = first;
    this.flag = flag;
    this.second = second;
    this.count = count;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // Every branch unboxes p1 through an Integer cast, so a null second argument throws
    // NullPointerException before any target runs.
    switch (kind) {
      case 0: {
        FeedbackTicket r = (FeedbackTicket) (first);
        a_2 onClick = (a_2) (second);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return AccountPagesKt.feedbackTicketCard(r, flag, onClick, count, scope, changed);
      }
      case 1: {
        String label = (String) (first);
        String value = (String) (second);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return WorkPagesKt.filterChip(label, value, flag, count, scope, changed);
      }
      case 2: {
        CheckinMonthlyMember r = (CheckinMonthlyMember) (first);
        c_2 onSelect = (c_2) (second);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return WorkPagesKt.memberRow(r, flag, onSelect, count, scope, changed);
      }
      case 3: {
        Project r = (Project) (first);
        a_2 onClick = (a_2) (second);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return WorkPagesKt.projectCard(r, flag, onClick, count, scope, changed);
      }
      case 4: {
        String title = (String) (first);
        c_2 onSubmitted = (c_2) (second);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return WorkPagesKt.titleField(title, flag, onSubmitted, count, scope, changed);
      }
      default: {
        OverlayFrame frame = (OverlayFrame) (first);
        a_2 onAskPermission = (a_2) (second);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return ZhujWatermarkCameraKt.cameraPermissionOverlay(frame, flag, onAskPermission, count, scope, changed);
      }
    }
  }
}
