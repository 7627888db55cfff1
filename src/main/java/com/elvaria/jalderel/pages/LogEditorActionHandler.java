/*
 * Handles log editor callbacks of two shapes through one Function1. Kinds 0 to 2 are built with a
 * LogContentFieldDef and two extra MutableStates, and they forward a String input to the
 * supervision, safety or production group input handlers. Kind 3 is built with a list, a title and
 * a LogEditorViewModel, and it passes an x_2 argument to buildOptionList. The generic items, text
 * and model fields carry different types per shape and are cast back in invoke.
 */
package com.elvaria.jalderel.pages;

import ai.template.LogContentFieldDef;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

import m6.x_2;

public final class LogEditorActionHandler implements Function1 {
    /**
     * Holds the LogContentFieldDef for kinds 0 to 2 and the option List for kind 3.
     */
    public final Object items;
    /**
     * Holds a MutableState for kinds 0 to 2 and a String title for kind 3.
     */
    public final Object text;
    public final boolean enabled;
    /**
     * Holds a MutableState for kinds 0 to 2 and the LogEditorViewModel for kind 3.
     */
    public final Object model;
    public final MutableState state;
    public final int kind;

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                LogEditorActionHandler handler = this;
                LogContentFieldDef field = (LogContentFieldDef) handler.items;
                MutableState textState = (MutableState) handler.text;
                MutableState modelState = (MutableState) handler.model;
                String input = (String) arg;
                LogEditorActionHandler current = handler;
                // The three group branches differ only in the target method. Arguments go as
                // enabled, field, state, then the text and model states, then the typed input.
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$10.onSupervisionGroupInput(current.enabled, field, current.state, textState, modelState, input);
            }
            case 1: {
                LogEditorActionHandler handler = this;
                LogContentFieldDef field = (LogContentFieldDef) handler.items;
                MutableState textState = (MutableState) handler.text;
                MutableState modelState = (MutableState) handler.model;
                String input = (String) arg;
                LogEditorActionHandler current = handler;
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$10.onSafetyGroupInput(current.enabled, field, current.state, textState, modelState, input);
            }
            case 2: {
                LogEditorActionHandler handler = this;
                LogContentFieldDef field = (LogContentFieldDef) handler.items;
                MutableState textState = (MutableState) handler.text;
                MutableState modelState = (MutableState) handler.model;
                String input = (String) arg;
                LogEditorActionHandler current = handler;
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$10.onProductionGroupInput(current.enabled, field, current.state, textState, modelState, input);
            }
            // default catches every kind other than 0 to 2. Only the list-based constructor sets
            // kind 3; a field-based instance given any other kind would fail on the List cast.
            default: {
                LogEditorActionHandler self = this;
                List list = (List) self.items;
                String title = (String) self.text;
                LogEditorViewModel viewModel = (LogEditorViewModel) self.model;
                MutableState mutableState = self.state;
                LogEditorActionHandler handler = self;
                x_2 scope = (x_2) arg;
                return LogPagesKt$ZhujLogEditor$20$7.buildOptionList(list, title, handler.enabled, viewModel, mutableState, scope);
            }
        }
    }

    /**
     * The casts in invoke match this shape only when kind is 0, 1 or 2.
     */
    public LogEditorActionHandler(boolean enabled, LogContentFieldDef field, MutableState state, MutableState textState, MutableState modelState, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.items = field;
        this.state = state;
        this.text = textState;
        this.model = modelState;
    }

    /**
     * Always sets kind 3, which reaches the default branch.
     */
    public LogEditorActionHandler(List list, String title, boolean enabled, LogEditorViewModel viewModel, MutableState state) {
        this.kind = 3;
        this.items = list;
        this.text = title;
        this.enabled = enabled;
        this.model = viewModel;
        this.state = state;
    }
}
