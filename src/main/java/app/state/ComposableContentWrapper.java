/*
 * Packages a call to ClickModifiers.install as a two-argument function taking a Composer and an
 * Integer, so the call can be run again later with the captured state, modifier, content,
 * placeable and orientation. Every kind value takes the same path.
 */
package app.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.gesture2.Orientation;
import app.gesture2.Placeable;
import functions.Function2;
import graphics.path.Modifier2;
import lang.Unit;

public final class ComposableContentWrapper implements Function2 {
    public final int kind;
    public final SubcomposeStateHolder state;
    public final Modifier2 modifier;
    public final Function2 content;
    public final Placeable placeable;
    public final Orientation orientation;
    public final int changed;

    public ComposableContentWrapper(SubcomposeStateHolder state, Modifier2 modifier, Function2 content, Placeable placeable, Orientation orientation, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.modifier = modifier;
        this.content = content;
        this.placeable = placeable;
        this.orientation = orientation;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both kinds cast the first argument to Composer and unbox the second as an Integer, so
        // passing other types fails with ClassCastException.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORing 1 into the captured changed bits before updateChangedFlags sets Compose's
                // force bit, so the rerun treats the call as changed instead of skipping it.
                ClickModifiers.install(this.state, this.modifier, this.content, this.placeable, this.orientation, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                ClickModifiers.install(this.state, this.modifier, this.content, this.placeable, this.orientation, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
