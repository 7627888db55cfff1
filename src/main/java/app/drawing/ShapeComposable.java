/*
 * Restart lambda that redraws one color circle by calling PhotoMarkupKt.MarkColorCircle again with
 * the captured color, selection flag, size, modifier and click handler. Compose calls it with the
 * composer and an int, and the int is not otherwise used.
 */
package app.drawing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import lc.Unit;
import zc.Function0;
import zc.Function2;

public final class ShapeComposable implements Function2 {
    public final long color;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changed;
    public final boolean selected;
    public final float size;

    public ShapeComposable(long color, boolean selected, float size, Modifier modifier, Function0 onClick, int changed) {
        this.color = color;
        this.selected = selected;
        this.size = size;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of the captured flags is set before updateChangedFlags, the usual Compose
        // pattern for forcing a restart lambda to recompose.
        PhotoMarkupKt.MarkColorCircle(this.color, this.selected, this.size, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
