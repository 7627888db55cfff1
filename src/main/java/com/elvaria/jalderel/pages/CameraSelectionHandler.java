/*
 * Forwards a two-argument call to one of two static targets chosen by the variant fixed at
 * construction, unboxing the first argument to an int before the call.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;

import ai.template.AiV2Suggestion;

import zc.Function2;

public final class CameraSelectionHandler implements Function2 {
    public final int variant;

    /**
     * This is cast at call time, so it must be a MutableIntState for variant 0 and a CameraHolder
     * for any other value, or invoke throws ClassCastException.
     */
    public final Object holder;

    public CameraSelectionHandler(Object obj, int i) {
        this.variant = i;
        this.holder = obj;
    }

    @Override // zc.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                int idx = ((Integer) obj).intValue();
                return AccountPagesKt$AiV2AllQuestionsSheet$1.itemKey((MutableIntState) holder, idx, (AiV2Suggestion) obj2);
            default:
                int seconds = ((Integer) obj).intValue();
                return ZhujWatermarkCameraKt.onCameraEvent((CameraHolder) holder, seconds, (String) obj2);
        }
    }
}
