/*
 * Stores nine arguments captured at construction. When invoked with a Composer and an Integer, it
 * replays them into y3.b_2.g. The changed flags it passes are the stored ones with bit 0 set, run
 * through RecomposeScopeImplKt.updateChangedFlags. It always returns Unit.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import lc.Unit;
import zc.Function2;

public final class ComposableUpdateLambda implements Function2 {
    public final s7.h_2 brushSpec;
    public final String change;
    public final int changedFlags;
    public final g7.y_2 colors;
    public final float defaultFlags;
    public final int interaction;
    public final k7.a_2 source;
    public final g7.e_2 textStyle;
    public final c6.f_2 thickness;

    /**
     * The parameter order differs from the field order, so callers must pass arguments in this
     * order.
     */
    public ComposableUpdateLambda(c6.f_2 thickness, String change, g7.y_2 colors, g7.e_2 textStyle, s7.h_2 brushSpec, float defaultFlags, k7.a_2 source, int changedFlags, int interaction) {
        this.thickness = thickness;
        this.change = change;
        this.colors = colors;
        this.textStyle = textStyle;
        this.brushSpec = brushSpec;
        this.defaultFlags = defaultFlags;
        this.source = source;
        this.changedFlags = changedFlags;
        this.interaction = interaction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The stored flags are ORed with 1 before the update, so bit 0 is always set in what is
        // passed on.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        y3.b_2.g(this.thickness, this.change, this.colors, this.textStyle, this.brushSpec, this.defaultFlags, this.source, (Composer) obj, updateChangedFlags, this.interaction);
        return Unit.a;
    }
}
