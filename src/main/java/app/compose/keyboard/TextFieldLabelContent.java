/*
 * Restart closure for KuiklyComposeNodes.textFieldLabel. It captures a label string, modifier,
 * colors, line limits and two ints, and invoke replays that call with the supplied Composer,
 * returning Unit.INSTANCE.
 */
package app.compose.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import base.Unit;

import functions.Function2;

import graphics.path.Modifier2;

import nodes.KuiklyComposeNodes;

import textfield.TextFieldColors;

public final class TextFieldLabelContent implements Function2 {
    public final String label;
    public final Modifier2 textStyle;
    public final TextFieldColors colors;
    public final int maxLines;
    public final boolean singleLine;
    public final int minLines;
    public final int flags;
    public final int changedFlags;

    public TextFieldLabelContent(String label, Modifier2 textStyle, TextFieldColors colors, int maxLines, boolean singleLine, int minLines, int flags, int changedFlags) {
        this.label = label;
        this.textStyle = textStyle;
        this.colors = colors;
        this.maxLines = maxLines;
        this.singleLine = singleLine;
        this.minLines = minLines;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // A non-Composer or non-Integer argument fails with ClassCastException here.
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // changedFlags is refreshed with bit 0 forced on and passed after the Composer; flags goes
        // through unchanged before it.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        KuiklyComposeNodes.textFieldLabel(this.label, this.textStyle, this.colors, this.maxLines, this.singleLine, this.minLines, this.flags, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
