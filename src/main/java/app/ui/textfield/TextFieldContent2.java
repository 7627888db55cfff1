/*
 * Captures the arguments of TextFieldImpl.TextField so Compose can run it again: invoke casts its
 * first argument to Composer and replays the call with the stored field, options, colors, source,
 * style and flags.
 */
package app.ui.textfield;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import graphics.modifier.Shape;
import graphics.path.Modifier2;
import interaction.DateValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldContent2 implements Function2 {
    public final Modifier2 field;
    public final boolean singleLine;
    public final boolean enabled;
    public final TextFieldColors colors;
    public final DateValue interactionSource;
    public final Shape textStyle;
    /**
     * These are the changed bits from the original call, and invoke ORs in bit 0 before passing
     * them on.
     */
    public final int flags;

    public TextFieldContent2(Modifier2 field, boolean singleLine, boolean enabled, TextFieldColors colors, DateValue interactionSource, Shape textStyle, int flags) {
        this.field = field;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.textStyle = textStyle;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // For example, flags of 6 become 7 before updateChangedFlags; the changedArg parameter of
        // invoke is never read.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        TextFieldImpl.TextField(this.field, this.singleLine, this.enabled, this.colors, this.interactionSource, this.textStyle, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
