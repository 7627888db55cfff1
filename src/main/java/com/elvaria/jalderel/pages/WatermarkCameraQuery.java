/*
 * Holds only the camera view model and, on invoke(), passes it to one of five camera functions
 * picked by variant.
 */
package com.elvaria.jalderel.pages;

import zc.a_2;

public final class WatermarkCameraQuery implements a_2 {
    // Selects which camera function invoke() forwards to.
    public final int variant;

    public final WatermarkCameraViewModel viewModel;
    public WatermarkCameraQuery(WatermarkCameraViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        // invoke() takes no argument, so each call depends only on the stored view model. Variants
        // 0 to 3 name targets, and any other value goes to shellDismiss.
        switch (variant) {
            case 0:
                return ZhujWatermarkCameraKt.bindModelEvents(viewModel);
            case 1:
                return ZhujWatermarkCameraKt.shellCameraAction(viewModel);
            case 2:
                return ZhujWatermarkCameraKt.onModelReset(viewModel);
            case 3:
                return ZhujWatermarkCameraKt.shellStart(viewModel);
            default:
                return ZhujWatermarkCameraKt.shellDismiss(viewModel);
        }
    }
}
