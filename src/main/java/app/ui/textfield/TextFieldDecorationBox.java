/*
 * Composable content lambda that draws a text field decoration through
 * TextFieldDecorator.decorate, using an EmptyModifier and fixed horizontal and vertical padding
 * from TextFieldSpacing, and skips itself when Compose reports nothing changed.
 */
package app.ui.textfield;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import graphics.modifier.Shape;
import graphics.path.EmptyModifier;
import interaction.DateValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldDecorationBox implements Function2 {
    public final boolean singleLine;
    public final DateValue interactionSource;
    public final TextFieldStyle colors;
    public final Shape contentPadding;

    public TextFieldDecorationBox(boolean singleLine, DateValue interactionSource, TextFieldStyle colors, Shape contentPadding) {
        this.singleLine = singleLine;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.contentPadding = contentPadding;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits equal 2 and the composer is skipping, no inputs changed, so the
        // group is skipped; for example, changed 6 has low bits 2 and skips, while changed 5 does
        // not.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The tracing calls run only while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1302993668, changed, -1, "com.tencent.jalderel.compose.material3.TextFieldDefaults.DecorationBox.<anonymous> (TextFieldDefaults.kt:224)");
            }
            TextFieldDecorator.INSTANCE.decorate(this.singleLine, this.interactionSource, EmptyModifier.INSTANCE, this.colors, this.contentPadding, TextFieldSpacing.horizontalPadding, TextFieldSpacing.verticalPadding, composer, 114822144);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
