package com.elvaria.jalderel.pages;

/**
 * Shared callback that passes its captured values to one of the watermark scale handlers,
 * chosen by {@code selector}.
 */
public final class WatermarkFloatThunk implements zc.a_2 {
  public final int selector;
  public final zc.c_2 block;
  public final float scale;

  public WatermarkFloatThunk(zc.c_2 block, float scale, int selector) {
    this.selector = selector;
    this.block = block;
    this.scale = scale;
  }

  @Override
  public final Object invoke() {
    // Selector 0 steps the scale and any other value increases it. Both get block and the scale
    // captured at construction.
    switch (selector) {
      case 0: return ZhujWatermarkCameraKt.stepScale(block, scale);
      default: return ZhujWatermarkCameraKt.increaseScale(block, scale);
    }
  }
}
