/*
 * Acts as a Compose restart block for a text field. The constructor captures every argument of a
 * text-field call plus three changed-flag words, and invoke replays ApiCalls.textFieldWithLayout
 * with those stored values and the Composer it is handed. Before the call, each flag word is
 * refreshed through RecomposeScopeImplKt.updateChangedFlags, the first with bit 0 set. The
 * incoming changed Integer is only unboxed, and invoke returns Unit.INSTANCE.
 */
package app.compose.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.gesture.CharacterKind;
import app.ime.TextFieldValue2;

import base.Unit;

import calls.ApiCalls;

import date.DateValue;

import functions.ComposableFunction3;
import functions.Function1;
import functions.Function2;

import graphics.modifier.SolidColorBackground;
import graphics.path.Modifier2;

import textfield.TextFieldColors;

public final class TextFieldContentWithLayout implements Function2 {
    public final TextFieldValue2 state;
    public final Function1 onValueChange;
    public final Modifier2 capitalization;
    public final boolean singleLine;
    public final boolean enabled;
    public final TextFieldColors colors;
    public final KeyboardOptions keyboardOptions;
    public final SubscriptionApi keyboardActions;
    public final boolean readOnly;
    public final ComposableFunction3 visualTransform;
    public final int maxLines;
    public final boolean minLines;
    public final Function1 onTextLayout;
    public final DateValue decorationBox;
    public final SolidColorBackground textStyle;
    public final long timeout;
    public final Integer label;
    public final CharacterKind placeholder;
    /**
     * flags, changedFlags and changedFlags2 are the caller's changed-flag words, in that order;
     * invoke refreshes each one and passes them as the last three arguments.
     */
    public final int flags;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Each field keeps the position its value has in the ApiCalls.textFieldWithLayout argument
     * list, so a new parameter has to go into the same slot in the constructor, the fields and the
     * replayed call.
     */
    public TextFieldContentWithLayout(TextFieldValue2 state, Function1 onValueChange, Modifier2 capitalization, boolean singleLine, boolean enabled, TextFieldColors colors, KeyboardOptions keyboardOptions, SubscriptionApi keyboardActions, boolean readOnly, ComposableFunction3 visualTransform, int maxLines, boolean minLines, Function1 onTextLayout, DateValue decorationBox, SolidColorBackground textStyle, long timeout, Integer label, CharacterKind placeholder, int flags, int changedFlags, int changedFlags2) {
        this.state = state;
        this.onValueChange = onValueChange;
        this.capitalization = capitalization;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.colors = colors;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.readOnly = readOnly;
        this.visualTransform = visualTransform;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.onTextLayout = onTextLayout;
        this.decorationBox = decorationBox;
        this.textStyle = textStyle;
        this.timeout = timeout;
        this.label = label;
        this.placeholder = placeholder;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Both arguments arrive as Object, so a caller passing anything other than a Composer and
        // an Integer fails with ClassCastException before anything is composed.
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // OR-ing in 1 sets bit 0 of the first word before it is refreshed, so the replayed call
        // always sees that bit on, whatever the stored value was.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags);
        int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // The Composer sits between the last content argument and the three flag words, matching
        // the callee's parameter order.
        ApiCalls.textFieldWithLayout(this.state, this.onValueChange, this.capitalization, this.singleLine, this.enabled, this.colors, this.keyboardOptions, this.keyboardActions, this.readOnly, this.visualTransform, this.maxLines, this.minLines, this.onTextLayout, this.decorationBox, this.textStyle, this.timeout, this.label, this.placeholder, composer, updatedFlags, updatedFlags1, updatedFlags2);
        return Unit.INSTANCE;
    }
}
