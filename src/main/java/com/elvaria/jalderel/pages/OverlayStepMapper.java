/*
 * Maps an incoming b_2 value to a feature-guide tooltip offset using the scale, bounds and
 * threshold bound at construction. The constructor takes threshold before bounds, while the call
 * takes bounds first.
 */
package com.elvaria.jalderel.pages;

import d8.b_2;

import zc.c_2;

public final class OverlayStepMapper implements c_2 {
  public final float scale;
  public final b_2 bounds;
  public final float threshold;

  public OverlayStepMapper(float scale, float threshold, b_2 bounds) {
    this.scale = scale;
    this.bounds = bounds;
    this.threshold = threshold;
  }

  @Override
  public Object invoke(Object value) {
    float scale = this.scale;
    float threshold = this.threshold;
    b_2 bounds = this.bounds;
    return FeatureGuideKt$FeatureGuideAStep1Overlay$1.tooltipOffset(scale, bounds, threshold, (b_2) value);
  }
}
