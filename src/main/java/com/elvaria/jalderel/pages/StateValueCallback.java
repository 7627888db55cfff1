/*
 * Turns a single-value event into a call that also receives three captured states: a text state, a
 * flag state and an int state. Kinds 0 and 2 take a String, kind 1 a Boolean, and kind 3 and the
 * default an Integer. The branches differ in argument order: the int state comes first for the
 * index-based kinds and third, before the event value, for the others.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import zc.c_2;

public final class StateValueCallback implements c_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final MutableState textState;
    public final MutableState flagState;
    public final MutableIntState indexState;

    public StateValueCallback(MutableState textState, MutableState flagState, MutableIntState indexState, int kind) {
        this.kind = kind;
        this.textState = textState;
        this.flagState = flagState;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                MutableIntState panelState = this.indexState;
                String value = (String) p1;

                return AccountPagesKt$ZhujEditProfile$4$2$1$5.onSmsRequested(this.textState, this.flagState, panelState, value);
            }
            case 1: {
                // Unboxing a null Boolean here, or a null Integer in the branches below, throws
                // NullPointerException.
                boolean enabled = ((Boolean) p1).booleanValue();

                return AccountPagesKt.invokeBroadcasts(this.textState, this.flagState, this.indexState, enabled);
            }
            case 2: {
                MutableIntState panelState = this.indexState;
                String value = (String) p1;

                return WorkPagesKt.onWorkTextInput(this.textState, this.flagState, panelState, value);
            }
            case 3: {
                int index = ((Integer) p1).intValue();

                return WorkPagesKt.onWorkItemSelected(this.indexState, this.textState, this.flagState, index);
            }
            default: {
                // Any kind other than 0 to 3 selects the tab handler.
                int index = ((Integer) p1).intValue();

                return WorkPagesKt.onWorkTabSelected(this.indexState, this.textState, this.flagState, index);
            }
        }
    }
}
