/*
 * Adapts a one-argument callback to the camera preview helpers, casting the incoming value by
 * kind: kind 0 expects a String for livePreview, and any other kind expects a KRCameraView for
 * livePreviewView.
 */
package com.elvaria.jalderel.pages;

import com.tencent.kuiklybase.KRCameraView;

import zc.c_2;

public final class CameraCallbackHandler implements c_2 {
  public final CameraHolder holder;
  public final int kind;

  public CameraCallbackHandler(CameraHolder holder, int kind) {
    this.kind = kind;
    this.holder = holder;
  }

  @Override
  public Object invoke(Object value) {
    switch (this.kind) {
      case 0:
        return ZhujWatermarkCameraKt.livePreview(this.holder, (String) value);
      default:
        return ZhujWatermarkCameraKt.livePreviewView(this.holder, (KRCameraView) value);
    }
  }
}
