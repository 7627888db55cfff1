/*
 * Restart closure for AuthApi.textFieldSimpleContent, the variant that takes plain String text
 * rather than a state object. The constructor stores the text, change and layout callbacks,
 * options, line limits and two flag words, and invoke calls the method again with them and the
 * Composer it receives, returning Unit.INSTANCE.
 */
package app.compose.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import api.AuthApi;

import base.Unit;

import functions.ComposableFunction3;
import functions.Function1;
import functions.Function2;

import graphics.modifier.SolidColorBackground;
import graphics.path.Modifier2;

import textfield.TextFieldColors;

public final class TextFieldSimpleContent implements Function2 {
    public final String text;
    public final Function1 onValueChange;
    public final Modifier2 capitalization;
    public final boolean singleLine;
    public final TextFieldColors colors;
    public final KeyboardOptions keyboardOptions;
    public final SubscriptionApi keyboardActions;
    public final boolean readOnly;
    public final int maxLines;
    public final int minLines;
    public final androidx.camera.core.internal.b_2 visualTransform;
    public final Function1 onTextLayout;
    public final SolidColorBackground textStyle;
    public final ComposableFunction3 interactionSource;
    /**
     * flags and changedFlags are the caller's changed-flag words; invoke refreshes both and passes
     * them after the Composer.
     */
    public final int flags;
    public final int changedFlags;

    public TextFieldSimpleContent(String text, Function1 onValueChange, Modifier2 capitalization, boolean singleLine, TextFieldColors colors, KeyboardOptions keyboardOptions, SubscriptionApi keyboardActions, boolean readOnly, int maxLines, int minLines, androidx.camera.core.internal.b_2 visualTransform, Function1 onTextLayout, SolidColorBackground textStyle, ComposableFunction3 interactionSource, int flags, int changedFlags) {
        this.text = text;
        this.onValueChange = onValueChange;
        this.capitalization = capitalization;
        this.singleLine = singleLine;
        this.colors = colors;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.readOnly = readOnly;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.visualTransform = visualTransform;
        this.onTextLayout = onTextLayout;
        this.textStyle = textStyle;
        this.interactionSource = interactionSource;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // A non-Composer or non-Integer argument throws ClassCastException before anything is
        // composed.
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Bit 0 is set only on the first word, so that word always reaches the callee with it on.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags);
        // Argument order must match AuthApi.textFieldSimpleContent: content arguments, then the
        // Composer, then the two refreshed words.
        AuthApi.textFieldSimpleContent(this.text, this.onValueChange, this.capitalization, this.singleLine, this.colors, this.keyboardOptions, this.keyboardActions, this.readOnly, this.maxLines, this.minLines, this.visualTransform, this.onTextLayout, this.textStyle, this.interactionSource, composer, updatedFlags, updatedFlags1);
        return Unit.INSTANCE;
    }
}
