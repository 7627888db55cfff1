/*
 * Binds a flag and up to three objects to a no-argument callback that calls one of five
 * log-editor, camera or account handlers, chosen by caseId. The fields first, second and third are
 * untyped because each case stores different things in them, and invoke casts them back per case.
 * Cases 1 and 3 are reached only through the general constructor. Its caller must supply objects
 * of the types those branches cast to.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.PermissionPurposeGate;

import java.util.List;

/** Shared small zero-arg action records used as composable lambdas without page-specific lambda classes. */
public final class SafetyPersonAction implements zc.a_2 {
  public final int caseId;
  public final boolean flag;
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * Stores the MutableState in second and the String in third, the reverse of the parameter names.
   * The case 0 branch reads them that way, so swapping them here would break its casts.
   */
  public SafetyPersonAction(boolean flag, LogEditorViewModel first, String second, MutableState third) {
    this.caseId = 0;
    this.flag = flag;
    this.first = first;
    this.second = third;
    this.third = second;
  }

  public SafetyPersonAction(boolean flag, PermissionPurposeGate third, ZhujNav second, LogEditorViewModel first) {
    this.caseId = 2;
    this.flag = flag;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public SafetyPersonAction(int caseId, Object first, Object second, Object third, boolean flag) {
    this.caseId = caseId;
    this.flag = flag;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  /**
   * The Boolean goes into flag and the two states into second and third, matching the order the
   * cloud trash branch passes them.
   */
  public SafetyPersonAction(List first, boolean second, MutableState third,
                     MutableState fourth) {
    this.caseId = 4;
    this.first = first;
    this.flag = second;
    this.second = third;
    this.third = fourth;
  }

  @Override
  public Object invoke() {
    switch (caseId) {
      case 0:
        return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$5.requestWeatherRefresh(flag, (LogEditorViewModel) first,
            (String) third, (MutableState) second);
      case 1:
        return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$6.onSafetyPersonSelected(flag, (SafetyPerson) first,
            (MutableState) second, (MutableState) third);
      case 2:
        return LogPagesKt$ZhujLogEditor$20$14.requestMicThenRerecord(flag, (PermissionPurposeGate) third,
            (ZhujNav) second, (LogEditorViewModel) first);
      case 3:
        return ZhujWatermarkCameraKt.watermarkCameraAction(flag, (CameraHolder) first,
            (WatermarkCameraViewModel) second, (String) third);
      default:
        return AccountPagesKt.cloudTrashList((List) first, flag, (MutableState) second,
            (MutableState) third);
    }
  }
}
