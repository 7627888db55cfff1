/*
 * Restart lambda for TextFieldLabelImpl.LabelContent: it keeps the content modifier, text color,
 * font size, line height and three int words, then replays the call with a given Composer.
 */
package app.ui.textfield;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import graphics.path.Modifier2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldLabelContent implements Function2 {
    public final Modifier2 content;
    public final long textColor;
    public final float fontSize;
    public final long lineHeight;
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    public TextFieldLabelContent(Modifier2 content, long textColor, float fontSize, long lineHeight, int flagsA, int flagsB, int flagsC) {
        this.content = content;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.lineHeight = lineHeight;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is forced onto flagsB, not flagsA: flagsA is passed as a plain argument before the
        // Composer, flagsB is normalized and passed after it, and flagsC comes last unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
        TextFieldLabelImpl.LabelContent(this.content, this.textColor, this.fontSize, this.lineHeight, this.flagsA, composer, updateChangedFlags, this.flagsC);
        return Unit.INSTANCE;
    }
}
