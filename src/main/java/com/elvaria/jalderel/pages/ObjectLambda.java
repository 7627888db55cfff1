/*
 * Zero-argument callback holding one untyped target that invoke casts by variant: 0 to a
 * CameraHolder for bindPreview, 1 to an AppUpdateViewModel for appUpdateAction, 2 to a
 * MutableFloatState for resetFloatValue, and any other value to a b0_2 for onSelectionChanged.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableFloatState;

import ld.b0_2;

import kotlin.jvm.functions.Function0;

/** 携带单个对象的无参回调，按 variant 转型并分派 */
public final class ObjectLambda implements Function0 {
    public final int variant;
    public final Object target;
    /**
     * Each variant must be paired with an object of the matching type, or the cast in invoke
     * throws ClassCastException.
     */
    public ObjectLambda(Object target, int variant) { this.variant = variant; this.target = target; }
    @Override public Object invoke() {
        switch (variant) {
            case 2: return TeamPagesKt.resetFloatValue((MutableFloatState) target);
            case 0: return ZhujWatermarkCameraKt.bindPreview((CameraHolder) target);
            case 1: return ShellPagesKt.appUpdateAction((AppUpdateViewModel) target);
            default: return ZhujWatermarkCameraKt.onSelectionChanged((b0_2) target);
        }
        }
}
