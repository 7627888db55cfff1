/*
 * Restart closure for KuiklyComposeNodes.textFieldMap, which takes the same text, modifier, colors
 * and line limits as the label closure, plus a tag map and a second changed-flag word. invoke
 * replays the call with the supplied Composer and returns Unit.INSTANCE.
 */
package app.compose.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import base.Unit;

import functions.Function2;

import graphics.path.Modifier2;

import java.util.Map;

import nodes.KuiklyComposeNodes;

import textfield.TextFieldColors;

public final class TextFieldMapContent implements Function2 {
    public final String text;
    public final Modifier2 textStyle;
    public final TextFieldColors colors;
    public final int maxLines;
    public final boolean singleLine;
    public final int minLines;
    public final int flags;
    public final Map tags;
    public final int changedFlags;
    public final int changedFlags2;

    public TextFieldMapContent(String text, Modifier2 textStyle, TextFieldColors colors, int maxLines, boolean singleLine, int minLines, int flags, Map tags, int changedFlags, int changedFlags2) {
        this.text = text;
        this.textStyle = textStyle;
        this.colors = colors;
        this.maxLines = maxLines;
        this.singleLine = singleLine;
        this.minLines = minLines;
        this.flags = flags;
        this.tags = tags;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // A non-Composer or non-Integer argument fails here with ClassCastException.
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Both flag words are refreshed through updateChangedFlags, but only the first gets bit 0
        // set; they follow the Composer in the same order, while flags and tags go before it.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        KuiklyComposeNodes.textFieldMap(this.text, this.textStyle, this.colors, this.maxLines, this.singleLine, this.minLines, this.flags, this.tags, composer, updatedFlags, updatedFlags1);
        return Unit.INSTANCE;
    }
}
