/*
 * ClickAction that calls one of five static accessors on the camera view class, chosen by kind and
 * applied to the stored view. Kinds 0 to 3 each map to their own accessor, and any other value
 * uses the fifth; whatever the accessor returns is passed back unchanged.
 */
package view.bridge;

import com.tencent.kuiklybase.KRCameraView;
import functions.ClickAction;

public final class CameraViewGetter implements ClickAction {
  public final int kind;
  public final KRCameraView view;

  public CameraViewGetter(KRCameraView kRCameraView, int i) {
    this.kind = i;
    this.view = kRCameraView;
  }

  @Override
  public final Object invoke() {
    int i = this.kind;
    KRCameraView kRCameraView = this.view;
    switch (i) {
      case 0:
        return KRCameraView.k(kRCameraView);
      case 1:
        return KRCameraView.i(kRCameraView);
      case 2:
        return KRCameraView.j(kRCameraView);
      case 3:
        return KRCameraView.m(kRCameraView);
      default:
        return KRCameraView.l(kRCameraView);
    }
  }
}
