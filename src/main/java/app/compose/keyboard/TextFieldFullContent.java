/*
 * Restart closure for AuthApi.textFieldFullContent. The constructor captures a text-field state,
 * callbacks, options, line limits and three trailing ints, and invoke calls that method again with
 * the stored values and the Composer it receives. Two of the trailing ints are refreshed through
 * updateChangedFlags before the call, the first with bit 0 set, while the third is passed through
 * as is. The incoming changed Integer is only unboxed, and the result is Unit.INSTANCE.
 */
package app.compose.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import api.AuthApi;

import app.ime.TextFieldValue2;

import base.Unit;

import date.DateValue;

import functions.ComposableFunction3;
import functions.Function1;
import functions.Function2;

import graphics.modifier.SolidColorBackground;
import graphics.path.Modifier2;

import textfield.TextFieldColors;

public final class TextFieldFullContent implements Function2 {
    public final TextFieldValue2 state;
    public final Function1 onValueChange;
    public final Modifier2 capitalization;
    public final boolean singleLine;
    public final boolean enabled;
    public final TextFieldColors colors;
    public final KeyboardOptions keyboardOptions;
    public final SubscriptionApi keyboardActions;
    public final boolean readOnly;
    public final int maxLines;
    public final int minLines;
    public final androidx.camera.core.internal.b_2 visualTransform;
    public final Function1 onTextLayout;
    public final DateValue textStyle;
    public final SolidColorBackground interactionSource;
    public final ComposableFunction3 cursorBrush;
    /**
     * imeAction and decorationBox hold changed-flag words here: invoke feeds them to
     * updateChangedFlags and never uses them as options.
     */
    public final int imeAction;
    public final int decorationBox;
    /**
     * Passed to the callee untouched as its last argument, after the two refreshed words.
     */
    public final int flags;

    public TextFieldFullContent(TextFieldValue2 state, Function1 onValueChange, Modifier2 capitalization, boolean singleLine, boolean enabled, TextFieldColors colors, KeyboardOptions keyboardOptions, SubscriptionApi keyboardActions, boolean readOnly, int maxLines, int minLines, androidx.camera.core.internal.b_2 visualTransform, Function1 onTextLayout, DateValue textStyle, SolidColorBackground interactionSource, ComposableFunction3 cursorBrush, int imeAction, int decorationBox, int flags) {
        this.state = state;
        this.onValueChange = onValueChange;
        this.capitalization = capitalization;
        this.singleLine = singleLine;
        this.enabled = enabled;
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
        this.cursorBrush = cursorBrush;
        this.imeAction = imeAction;
        this.decorationBox = decorationBox;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // A non-Composer or non-Integer argument throws ClassCastException here, before any
        // composition.
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Bit 0 is set on the first word before refreshing, so the replayed call always has it on.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.imeAction | 1);
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.decorationBox);
        // The Composer comes right after cursorBrush, then the two refreshed words, then flags;
        // reordering fields or arguments must keep this order.
        AuthApi.textFieldFullContent(this.state, this.onValueChange, this.capitalization, this.singleLine, this.enabled, this.colors, this.keyboardOptions, this.keyboardActions, this.readOnly, this.maxLines, this.minLines, this.visualTransform, this.onTextLayout, this.textStyle, this.interactionSource, this.cursorBrush, composer, updatedFlags, updatedFlags1, this.flags);
        return Unit.INSTANCE;
    }
}
