/*
 * Captures one float and, when applied to a single argument, passes the float and that argument to
 * one of six helpers chosen by variant. Variants 0 to 3 cast the argument to d8.b_2, and the rest
 * cast it to WatermarkCameraUiState. The argument's type must match the variant, or the cast
 * throws.
 */
package com.elvaria.jalderel.pages;

import zc.c_2;

/**
 * One-arg function capturing a single float; variant selects the body.
 */
public final class FloatArgFunctionLambda implements c_2 {
  public final int variant;
  public final float amount;

  public FloatArgFunctionLambda(float amount, int variant) {
    this.variant = variant;
    this.amount = amount;
  }

  @Override public Object invoke(Object arg) {
    switch (variant) {
      case 0: return com.elvaria.jalderel.pages.FeatureGuideKt$FeatureGuideSoftStepOverlay$3.fingerOffsetY(amount, (d8.b_2) arg);
      case 1: return com.elvaria.jalderel.pages.FeatureGuideKt$FeatureGuideSoftStepOverlay$3.bubbleOffsetY(amount, (d8.b_2) arg);
      case 2: return com.elvaria.jalderel.pages.FeatureGuideKt.toHoleOffsetB(amount, (d8.b_2) arg);
      case 3: return com.elvaria.jalderel.pages.FeatureGuideKt.toHoleOffsetA(amount, (d8.b_2) arg);
      case 4: return com.elvaria.jalderel.pages.WatermarkCameraViewModel.withAlpha(amount, (WatermarkCameraUiState) arg);
      // Variant 5, and any value below 0 or above 5, lands here.
      default: return com.elvaria.jalderel.pages.WatermarkCameraViewModel.withScale(amount, (WatermarkCameraUiState) arg);
    }
  }
}
