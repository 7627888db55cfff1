/*
 * Holds off one of two watermark composables until Compose calls it with a Composer and an int.
 * The captured values are an l6.o_2, two longs, two floats and an int. Kind 0 renders brandMark
 * and any other kind renders drawBrandMark, with identical arguments.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class WatermarkComposable implements Function2 {
    // Selects the composable that invoke() renders.
    public final int _kind;
    public final l6.o_2 _stamp;
    public final long _nowMs;
    public final long _name;
    public final float _colorInt;
    public final float _cx;
    public final int _cy;

    /**
     * The seventh parameter is the kind, and p6 is stored in _cy. The values are passed to both
     * functions in constructor order, so argument position decides meaning.
     */
    public WatermarkComposable(final l6.o_2 p1, final long p2, final long p3, final float p4, final float p5, final int p6, final int p7) {
        super();
        this._kind = p7;
        this._stamp = p1;
        this._nowMs = p2;
        this._name = p3;
        this._colorInt = p4;
        this._cx = p5;
        this._cy = p6;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (_kind) {
            case 0 :
                // The second invoke argument is unboxed, so it must be a non-null Integer.
                return ZhujWatermarkCameraKt.brandMark(_stamp, _nowMs, _name, _colorInt, _cx, _cy, (Composer) p1, ((Integer) p2).intValue());
            default :
                return ZhujWatermarkCameraKt.drawBrandMark(_stamp, _nowMs, _name, _colorInt, _cx, _cy, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
