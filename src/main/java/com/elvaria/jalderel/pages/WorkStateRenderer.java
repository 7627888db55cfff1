/*
 * Holds three state values and, when invoked with two arguments, passes them on with those
 * arguments to one of three work page handlers. Two are check-in handlers that take text, and one
 * is a month picker that takes two ints.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.model.MemberCheckin;

import zc.e_2;

public final class WorkStateRenderer implements e_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;

    public final MutableState primaryState;
    public final MutableState secondaryState;
    public final MutableState tertiaryState;
    /**
     * The caller picks the variant. With 0, invoke() expects a MemberCheckin and a String; with 1,
     * it expects two Strings.
     */
    public WorkStateRenderer(int variant, MutableState primaryState, MutableState secondaryState, MutableState tertiaryState) {
        this.variant = variant;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.tertiaryState = tertiaryState;
    }

    /**
     * Fixes variant 2. The two MutableIntState arguments come first and primaryState comes last,
     * and invoke() casts them back.
     */
    public WorkStateRenderer(MutableIntState secondaryState, MutableIntState tertiaryState, MutableState primaryState) {
        this.variant = 2;
        this.secondaryState = secondaryState;
        this.tertiaryState = tertiaryState;
        this.primaryState = primaryState;
    }

    @Override
    public Object invoke(Object left, Object right) {
        switch (variant) {
            case 0:
                return WorkPagesKt.onCheckinAction(primaryState, secondaryState, tertiaryState, (MemberCheckin)left, (String)right);
            case 1:
                return WorkPagesKt.onCheckinEdit(primaryState, secondaryState, tertiaryState, (String)left, (String)right);
            default:
                // Both arguments are unboxed to ints, so a null or non-Integer value throws here.
                return WorkPagesKt.onMonthPicked((MutableIntState)secondaryState, (MutableIntState)tertiaryState, primaryState, ((Integer)left).intValue(), ((Integer)right).intValue());
        }
    }
}
