/*
 * Restart lambda that stores every argument of TextFieldComposables.TextFieldFull and, on invoke,
 * replays that call with the Composer it receives. Its three changed-flag words are normalized
 * through updateChangedFlags, only the first with bit 0 forced on, while flags is passed
 * unchanged.
 */
package app.ui.textfield;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.camera.core.internal.b_2;
import app.compose.keyboard.KeyboardActions;
import app.compose.keyboard.KeyboardOptions;
import app.ime.TextFieldValue2;
import graphics.modifier.Shape;
import graphics.path.Modifier2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import text.ComposableSlot;

public final class TextFieldFullContent implements Function2 {
    public final TextFieldValue2 state;
    public final Function1 label;
    public final Modifier2 content;
    public final boolean enabled;
    public final boolean readOnly;
    public final ComposableSlot modifier;
    public final b_2 leadingIcon;
    public final KeyboardOptions trailingIcon;
    public final KeyboardActions prefix;
    public final boolean singleLine;
    public final int minLines;
    public final int maxLines;
    public final Shape textStyle;
    public final TextFieldStyle colors;
    /**
     * flagsA, flagsB and flagsC are the changed-bit words of the original call, in that order, and
     * flags is a separate final int argument.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;
    public final int flags;

    public TextFieldFullContent(TextFieldValue2 state, Function1 label, Modifier2 content, boolean enabled, boolean readOnly, ComposableSlot modifier, b_2 leadingIcon, KeyboardOptions trailingIcon, KeyboardActions prefix, boolean singleLine, int minLines, int maxLines, Shape textStyle, TextFieldStyle colors, int flagsA, int flagsB, int flagsC, int flags) {
        this.state = state;
        this.label = label;
        this.content = content;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.modifier = modifier;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.prefix = prefix;
        this.singleLine = singleLine;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.textStyle = textStyle;
        this.colors = colors;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // For example, flagsA of 8 becomes 9 here, whereas flagsB and flagsC go through
        // updateChangedFlags without that bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flagsB);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flagsC);
        // flags bypasses updateChangedFlags and is handed to TextFieldFull as its last argument.
        int i = this.flags;
        // The argument order matches the stored fields, with the Composer inserted after colors
        // and before the three normalized words.
        TextFieldComposables.TextFieldFull(this.state, this.label, this.content, this.enabled, this.readOnly, this.modifier, this.leadingIcon, this.trailingIcon, this.prefix, this.singleLine, this.minLines, this.maxLines, this.textStyle, this.colors, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, i);
        return Unit.INSTANCE;
    }
}
