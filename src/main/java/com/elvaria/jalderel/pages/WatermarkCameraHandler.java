/*
 * Captures the camera view model and a one-argument handler, and forwards one argument to a
 * watermark text, zoom or exposure callback chosen by kind. Text arrives as a String; zoom and
 * exposure arrive as a boxed Float and are passed on boxed.
 */
package com.elvaria.jalderel.pages;

// One-argument camera lambda over the view model and a handler; kind selects the callback.
public final class WatermarkCameraHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final com.elvaria.jalderel.pages.WatermarkCameraViewModel model;
    public final kotlin.jvm.functions.Function1 handler;

    public WatermarkCameraHandler(com.elvaria.jalderel.pages.WatermarkCameraViewModel watermarkCameraViewModel, kotlin.jvm.functions.Function1 function1, int i) {
        this.kind = i;
        this.model = watermarkCameraViewModel;
        this.handler = function1;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                // Only this branch passes the handler before the model.
                return com.elvaria.jalderel.pages.ZhujWatermarkCameraKt.onWatermarkText(this.handler, this.model, (java.lang.String) obj);
            case 1:
                return com.elvaria.jalderel.pages.ZhujWatermarkCameraKt.onZoomChange(this.model, this.handler, (java.lang.Float) obj);
            default:
                return com.elvaria.jalderel.pages.ZhujWatermarkCameraKt.onExposureChange(this.model, this.handler, (java.lang.Float) obj);
        }
    }

    /**
     * Builds the same kind 0 instance as the three-argument constructor called with kind 0, but
     * takes the handler first.
     */
    public WatermarkCameraHandler(kotlin.jvm.functions.Function1 function1, com.elvaria.jalderel.pages.WatermarkCameraViewModel watermarkCameraViewModel) {
        this.kind = 0;
        this.handler = function1;
        this.model = watermarkCameraViewModel;
    }
}
