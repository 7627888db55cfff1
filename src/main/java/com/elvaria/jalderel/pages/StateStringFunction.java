/*
 * Two-argument option callback with two routes. Variant 1 passes a b0_2 value, four states and a
 * MutableIntState, then two Strings, to AccountPagesKt.onOptionSelected. Variant 0 passes six
 * states, then a String and a Boolean, to onOptionChecked. The context and counter fields change
 * role by variant, and each constructor sets the variant that matches what it stores there.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import ld.b0_2;

import kotlin.jvm.functions.Function2;

/** 两参选项回调，按 variant 分派 */
public final class StateStringFunction implements Function2 {
    public final int variant;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final Object context;
    /**
     * Declared as MutableState; the MutableIntState from the variant 1 constructor fits because
     * MutableIntState extends MutableState, and the default branch casts it back to
     * MutableIntState.
     */
    public final MutableState counter;
    public StateStringFunction(b0_2 context, MutableState first, MutableState second, MutableState third, MutableState fourth, MutableIntState counter) {
        variant = 1;
        this.context = context;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.counter = counter;
    }

    /**
     * Sets variant 0 and stores the fifth state in context and the sixth in counter, which case 0
     * reads back as plain MutableState holders.
     */
    public StateStringFunction(MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableState sixth) {
        variant = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.context = fifth;
        this.counter = sixth;
    }

    /**
     * p1 is cast to String in the default branch and to Boolean in case 0, so passing the other
     * type throws ClassCastException.
     */
    @Override public Object invoke(Object p0, Object p1) {
        switch (variant) {
            default: {
                b0_2 scope = (b0_2)this.context;
                MutableIntState intCounter = (MutableIntState)this.counter;
                return  AccountPagesKt.onOptionSelected(scope,first,second,third,fourth,intCounter,(String)p0,(String)p1);
            }
            case 0: {
                MutableState fifth = (MutableState)this.context;
                MutableState sixth = this.counter;
                return  AccountPagesKt.onOptionChecked(first,second,third,fourth,fifth,sixth,(String)p0,(Boolean)p1);
            }
        }
        }
}
