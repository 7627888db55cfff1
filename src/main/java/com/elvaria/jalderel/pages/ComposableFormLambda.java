/*
 * Carries twenty captured form values (strings, flags and ints) and replays them to one of two
 * account-page composables when invoked with a Composer and a boxed int. Both targets take the
 * twenty values in field order, then the Composer and the int. The constructor's parameter order,
 * the field order and both call sites must therefore stay aligned.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.e_2;

public final class ComposableFormLambda implements e_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final boolean visible;
    public final String hint;
    public final int maxLength;
    public final int minLines;
    public final boolean readOnly;
    public final String placeholder;
    public final String prefix;
    public final boolean required;
    public final String label;
    public final String tooltip;
    public final String errorText;
    public final String helperText;
    public final String suffix;
    public final String value;
    public final int padding;
    public final int spacing;
    public final int margin;

    /**
     * Parameters map one-to-one to fields; kind comes last in the list but is stored first.
     * Several neighbours share a type, for example the six Strings from label to value just before
     * padding. Swapping two of them still compiles and only moves the values into the wrong
     * fields.
     */
    public ComposableFormLambda(String title, String subtitle, boolean enabled, boolean visible, String hint, int maxLength, int minLines, boolean readOnly, String placeholder, String prefix, boolean required, String label, String tooltip, String errorText, String helperText, String suffix, String value, int padding, int spacing, int margin, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.visible = visible;
        this.hint = hint;
        this.maxLength = maxLength;
        this.minLines = minLines;
        this.readOnly = readOnly;
        this.placeholder = placeholder;
        this.prefix = prefix;
        this.required = required;
        this.label = label;
        this.tooltip = tooltip;
        this.errorText = errorText;
        this.helperText = helperText;
        this.suffix = suffix;
        this.value = value;
        this.padding = padding;
        this.spacing = spacing;
        this.margin = margin;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        // For every kind p2 must be a non-null Integer, since it is unboxed before the switch.
        int mask = ((Integer) p2).intValue();

        switch (this.kind) {
            case 0: {
                return AccountPagesKt.aiV2ContentAction(this.title, this.subtitle, this.enabled, this.visible, this.hint, this.maxLength, this.minLines, this.readOnly, this.placeholder, this.prefix, this.required, this.label, this.tooltip, this.errorText, this.helperText, this.suffix, this.value, this.padding, this.spacing, this.margin, c, mask);
            }
            // Any kind other than 0 selects aiV2Content; only 0 selects the action variant.
            default: {
                return AccountPagesKt.aiV2Content(this.title, this.subtitle, this.enabled, this.visible, this.hint, this.maxLength, this.minLines, this.readOnly, this.placeholder, this.prefix, this.required, this.label, this.tooltip, this.errorText, this.helperText, this.suffix, this.value, this.padding, this.spacing, this.margin, c, mask);
            }
        }

    }
}
