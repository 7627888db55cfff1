/*
 * Holds one captured action and a variant number, and its no-argument invoke() hands the action to
 * one of twenty page-level handlers. The variant is fixed at construction, so a given instance
 * always runs the same handler. Whatever that handler returns becomes the result of invoke().
 */
package com.elvaria.jalderel.pages;

import zc.a_2;

/**
 * Zero-arg action capturing another action; {@code variant} selects the body.
 */
public final class ActionSwitchLambda implements a_2 {
  /**
   * Chooses the handler. It is final and read only inside invoke(), so one instance never switches
   * targets.
   */
  public final int variant;
  public final a_2 action;

  public ActionSwitchLambda(a_2 action, int variant) {
    this.variant = variant;
    this.action = action;
  }

  @Override public Object invoke() {
    // Values 0 to 18 pick a named case. Any other value, including a negative one or one above 18,
    // runs zhujHomeBodyHandler rather than failing.
    switch (variant) {
      case 0: return AccountPagesKt$V2Sheet$2.invokeAction(action);
      case 1: return AccountPagesKt$ZhujAiV2$19$15.dismissKeyboardAction(action);
      case 2: return DeleteAccountDialogsKt$DeleteAccountDialog$1$1$1$1.invokeThirdVoidCallback(action);
      case 3: return DeleteAccountDialogsKt$DeleteAccountDialog$1$1$1$1.invokeVoidCallback(action);
      case 4: return DeleteAccountDialogsKt$DeleteAccountDialog$1$1$1$1.invokeSecondVoidCallback(action);
      case 5: return ShellPagesKt$ProfileBenefitsDialog$1.invokeRetry(action);
      case 6: return ShellPagesKt$ProfileMembershipDialog$1.invokeRetry(action);
      case 7: return WorkPagesKt$AttendWorkerForm$1.invokeCallback(action);
      case 8: return ZhujWatermarkCameraKt$FieldEditDialog$1.runAction(action);
      case 9: return AccountPagesKt.cloudAction(action);
      case 10: return AccountPagesKt.scrimDialogAction(action);
      case 11: return AccountPagesKt.reminderAction(action);
      case 12: return AccountPagesKt.profileAction(action);
      case 13: return AccountPagesKt.cloudTrashCell(action);
      case 14: return LogPagesKt.logEditorAction(action);
      case 15: return LogPagesKt.logListAction(action);
      case 16: return LogPagesKt.logDetailAction(action);
      case 17: return ShellPagesKt.appUpdateSheetSlot(action);
      case 18: return ShellPagesKt.sheetActionFor(action);
      default: return ShellPagesKt.zhujHomeBodyHandler(action);
    }
  }
}
