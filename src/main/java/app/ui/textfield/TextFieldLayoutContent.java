/*
 * Captures the slot lambdas, enabled state, padding and text style for
 * TextFieldComposables.TextFieldLayout and, when invoked with a Composer, runs that layout again
 * with the same values. Two changed-flag words travel with it.
 */
package app.ui.textfield;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import values.TextStyleValue;

public final class TextFieldLayoutContent implements Function2 {
    /**
     * Each slot is a Function2, the Composable content signature that takes a Composer and changed
     * bits; layoutType alone is a Function3.
     */
    public final Function2 leading;
    public final Function2 trailing;
    public final Function3 layoutType;
    public final Function2 placeholder;
    public final Function2 label;
    public final Function2 content;
    public final Function2 supporting;
    public final boolean enabled;
    /**
     * paddingDp is forwarded as a raw float, and nothing here converts units.
     */
    public final float paddingDp;
    public final Function2 prefix;
    public final Function2 suffix;
    public final TextStyleValue textStyle;
    public final int flags;
    public final int flagsB;

    public TextFieldLayoutContent(Function2 leading, Function2 trailing, Function3 layoutType, Function2 placeholder, Function2 label, Function2 content, Function2 supporting, boolean enabled, float paddingDp, Function2 prefix, Function2 suffix, TextStyleValue textStyle, int flags, int flagsB) {
        this.leading = leading;
        this.trailing = trailing;
        this.layoutType = layoutType;
        this.placeholder = placeholder;
        this.label = label;
        this.content = content;
        this.supporting = supporting;
        this.enabled = enabled;
        this.paddingDp = paddingDp;
        this.prefix = prefix;
        this.suffix = suffix;
        this.textStyle = textStyle;
        this.flags = flags;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // flags gets bit 0 set before it is normalized, while flagsB is normalized as is; for
        // example, flags 0 becomes 1 first.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flagsB);
        // The Composer is inserted after textStyle, ahead of the two normalized words.
        TextFieldComposables.TextFieldLayout(this.leading, this.trailing, this.layoutType, this.placeholder, this.label, this.content, this.supporting, this.enabled, this.paddingDp, this.prefix, this.suffix, this.textStyle, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
