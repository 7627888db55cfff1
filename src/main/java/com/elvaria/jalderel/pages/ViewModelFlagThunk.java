/*
 * Captures one target object and a boolean. On invoke it casts the target to what the selected
 * handler needs and passes the flag along to password SMS, log editor listen, log toggle or
 * watermark toggle handling.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

/**
 * Shared callback that passes its captured target and flag to one of several page handlers,
 * chosen by {@code selector}.
 */
public final class ViewModelFlagThunk implements zc.a_2 {
  public final int selector;
  public final Object target;
  public final boolean enabled;

  /**
   * Fixes selector at 3, so a camera view model given here always goes to the watermark toggle
   * branch.
   */
  public ViewModelFlagThunk(com.elvaria.jalderel.pages.WatermarkCameraViewModel target, boolean enabled) {
    this.selector = 3;
    this.target = target;
    this.enabled = enabled;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0: return AccountPagesKt$ProfilePassword$1.setUseSmsFlag((MutableState) target, enabled);
      // Branch 1 passes the flag before the model, the reverse of the argument order in the other
      // branches.
      case 1: {
        LogEditorViewModel model = (LogEditorViewModel) target;
        return LogPagesKt$ZhujLogEditor$20$14.toggleListenClick(enabled, model);
      }
      case 2: return LogPagesKt.toggleAction((zc.a_2) target, enabled);
      default: return ZhujWatermarkCameraKt.onWatermarkToggle((com.elvaria.jalderel.pages.WatermarkCameraViewModel) target, enabled);
    }
  }

  /**
   * The target's runtime type must match the chosen selector: a MutableState for 0, a
   * LogEditorViewModel for 1, a zc.a_2 for 2, otherwise a camera view model.
   */
  public ViewModelFlagThunk(boolean enabled, Object target, int selector) {
    this.selector = selector;
    this.enabled = enabled;
    this.target = target;
  }

}
