/*
 * Sends one incoming value to a handler that is fixed when the object is built. invoke casts the
 * value to the type that handler expects (String, ClickEvent, m6.x_2, Float or WatermarkStyle),
 * passes it along with the stored callback, and returns whatever the handler returns.
 */
package com.elvaria.jalderel.pages;

import app.state.ClickEvent;

import zc.c_2;

/**
 * Single-argument lambda that hands its argument and a captured callback to one of several handlers, chosen by {@code selector}.
 */
public final class CallbackForwarder implements c_2 {
    /**
     * Selectors 0 to 5 each pick their own case. Any other value, negative ones included, falls to
     * the default branch.
     */
    public final int selector;
    public final c_2 callback;

    public CallbackForwarder(c_2 callback, int selector) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0:
                return DeleteAccountDialogsKt$DeleteAccountDialog$1$1$1$1.onValueChange((String) value, callback);
            case 1:
                return AccountPagesKt.forwardClickEvent(callback, (ClickEvent) value);
            case 2:
                return WorkPagesKt.listContent(callback, (m6.x_2) value);
            case 3:
                return ZhujWatermarkCameraKt.zoomBarSlider(callback, (ClickEvent) value);
            case 4:
                return ZhujWatermarkCameraKt.zoomBarStep(callback, (Float) value);
            case 5:
                return ZhujWatermarkCameraKt.styleItem(callback, (WatermarkStyle) value);
            // The argument must be a ClickEvent here, or the cast throws ClassCastException before
            // the handler runs.
            default:
                return ZhujWatermarkCameraKt.onWatermarkCardCoords(callback, (ClickEvent) value);
        }
    }
}
