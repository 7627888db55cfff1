/*
 * Wraps a handler and a MutableState into a one-argument callback for the watermark camera. invoke
 * forwards both along with its argument. When selector is 0 the argument goes as an IntSizeHolder
 * to onSizeChanged; for any other value it goes as a float to onFloatValueChange.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import ui.IntSizeHolder;

import zc.c_2;

/**
 * Watermark camera callback over a captured handler and state, chosen by {@code selector}.
 */
public final class WatermarkStyleHandler implements c_2 {
    /**
     * Only 0 is tested, so every other value takes the float branch.
     */
    public final int selector;
    public final c_2 handler;
    public final MutableState state;

    public WatermarkStyleHandler(c_2 handler, MutableState state, int selector) {
        this.selector = selector;
        this.handler = handler;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0:
                return ZhujWatermarkCameraKt.onSizeChanged(handler, state, (IntSizeHolder) value);
            default:
                {
                    // The Float is unboxed to a float here. A null argument throws
                    // NullPointerException and a value that is not a Float throws
                    // ClassCastException.
                    float floatValue = (Float) value;
                    return ZhujWatermarkCameraKt.onFloatValueChange(handler, state, floatValue);
                }
        }
    }
}
