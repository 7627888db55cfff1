/*
 * Receives a Boolean switch value and forwards it, with a captured delegate and WatermarkStyle, to
 * one of the watermark edit sheet toggle handlers picked by kind. Kind 0 handles the project name
 * toggle, and kinds 1 to 5 handle checked changes in the $3 to $7 holders. Any other kind goes to
 * the $8 holder.
 */
package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function1;

public final class WatermarkToggleHandler implements Function1 {
    public final Function1 delegate;
    public final WatermarkStyle style;
    public final int kind;

    @Override
    public final Object invoke(Object arg) {
        // Unboxed before the switch, so a null or non-Boolean argument fails for every kind.
        boolean on = (Boolean) arg;
        switch (this.kind) {
            case 0: {
                // Each target gets delegate, style and the new value in the same order and returns
                // its own result.
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$2.onShowProjectNameChanged(this.delegate, this.style, on);
            }
            case 1: {
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$3.onCheckedChange(this.delegate, this.style, on);
            }
            case 2: {
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$4.onCheckedChange(this.delegate, this.style, on);
            }
            case 3: {
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$5.onCheckedChange(this.delegate, this.style, on);
            }
            case 4: {
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$6.onCheckedChange(this.delegate, this.style, on);
            }
            case 5: {
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$7.onCheckedChange(this.delegate, this.style, on);
            }
        }
        return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$8.onCheckedChange(this.delegate, this.style, on);
    }

    public WatermarkToggleHandler(Function1 delegate, WatermarkStyle watermarkStyle, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.style = watermarkStyle;
    }
}
