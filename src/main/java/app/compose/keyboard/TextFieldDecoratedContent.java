/*
 * Restart closure for KuiklyComposeNodes.textFieldDecorated. It keeps the modifier, annotated
 * text, tag map, colors, line limits and two ints given at construction, and invoke calls that
 * function again with them and the supplied Composer, returning Unit.INSTANCE.
 */
package app.compose.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import base.Unit;

import functions.Function2;

import graphics.path.Modifier2;

import java.util.Map;

import nodes.KuiklyComposeNodes;

import textfield.AnnotatedString;
import textfield.TextFieldColors;

public final class TextFieldDecoratedContent implements Function2 {
    public final Modifier2 textStyle;
    public final AnnotatedString keyboardOptions;
    public final Map tags;
    public final TextFieldColors colors;
    public final int maxLines;
    public final boolean singleLine;
    public final int minLines;
    public final int flags;
    public final int changedFlags;

    public TextFieldDecoratedContent(Modifier2 textStyle, AnnotatedString keyboardOptions, Map tags, TextFieldColors colors, int maxLines, boolean singleLine, int minLines, int flags, int changedFlags) {
        this.textStyle = textStyle;
        this.keyboardOptions = keyboardOptions;
        this.tags = tags;
        this.colors = colors;
        this.maxLines = maxLines;
        this.singleLine = singleLine;
        this.minLines = minLines;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // A non-Composer or non-Integer argument fails here with ClassCastException.
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Only changedFlags is refreshed, with bit 0 set first; flags goes through unchanged ahead
        // of the Composer, and the refreshed word follows it.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        KuiklyComposeNodes.textFieldDecorated(this.textStyle, this.keyboardOptions, this.tags, this.colors, this.maxLines, this.singleLine, this.minLines, this.flags, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
