/*
 * A Compose restart lambda: it captures the arguments of CoroutineScopeFactory.Slot and, when
 * invoked with a Composer, calls Slot again with them.
 */
package app.ui.textfield;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import content.CoroutineScopeFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import text.ComposableSlot;

public final class SlotContent implements Function2 {
    public final long color;
    public final ComposableSlot content;
    public final Function2 modifier;
    public final int flags;

    public SlotContent(long color, ComposableSlot content, Function2 modifier, int flags) {
        this.color = color;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is forced on in the stored flags before updateChangedFlags normalizes them; the
        // changed argument passed to invoke is ignored.
        CoroutineScopeFactory.Slot(this.color, this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
