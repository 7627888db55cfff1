/*
 * Holds the camera view model and a b0_2 value and, on a no-argument invoke(), passes both to one
 * of three camera functions.
 */
package com.elvaria.jalderel.pages;

import ld.b0_2;

import zc.a_2;

public final class WatermarkCameraCommand implements a_2 {
    // Selects which camera function invoke() forwards to.
    public final int variant;

    public final WatermarkCameraViewModel viewModel;
    public final b0_2 target;
    public WatermarkCameraCommand(WatermarkCameraViewModel viewModel, b0_2 target, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Variants 0 and 1 pick onModelAction and shellLaunch; any other value reaches
        // onModelEvent.
        switch (variant) {
            case 0:
                return ZhujWatermarkCameraKt.onModelAction(viewModel, target);
            case 1:
                return ZhujWatermarkCameraKt.shellLaunch(viewModel, target);
            default:
                return ZhujWatermarkCameraKt.onModelEvent(viewModel, target);
        }
    }
}
