/*
 * String-input handler for an AccountPages form. It captures fifteen values: three booleans, two
 * ints, a b0_2 value, a ZhujNav, six MutableState holders and two MutableIntState counters. On
 * each call it forwards all of them, followed by the received text, to
 * AccountPagesKt.submitFormInput. There is no variant, so every invocation takes the same path.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import ld.b0_2;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlin.jvm.functions.Function1;

/** AccountPages 表单的字符串输入回调 */
public final class FormInputFunction implements Function1 {
    public final boolean enabled;
    public final int first;
    public final int second;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final b0_2 model;
    public final MutableState stateOne;
    public final MutableIntState counter;
    public final MutableIntState counterTwo;
    public final ZhujNav nav;
    public final MutableState stateTwo;
    public final MutableState stateThree;
    public final MutableState stateFour;
    public final MutableState stateFive;
    public final MutableState stateSix;
    /**
     * Parameters come in a different order from both the field list and the call in invoke, so
     * when editing, match each argument to its field by name rather than by position.
     */
    public FormInputFunction(ZhujNav nav, MutableState stateOne, boolean enabled, boolean flagOne, b0_2 model, MutableState stateTwo, MutableIntState counter, MutableIntState counterTwo, MutableState stateThree, MutableState stateFour, MutableState stateFive, MutableState stateSix, boolean flagTwo, int first, int second) {
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.model = model;
        this.stateOne = stateOne;
        this.counter = counter;
        this.counterTwo = counterTwo;
        this.nav = nav;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
        this.stateFour = stateFour;
        this.stateFive = stateFive;
        this.stateSix = stateSix;
    }

    /**
     * p0 is cast to String and passed as the last argument, so a non-String value throws
     * ClassCastException. The counters are MutableIntState holders shared with the caller, so int
     * changes made by submitFormInput persist across calls.
     */
    @Override public Object invoke(Object p0) {
        MutableState sx = this.stateSix;
        return  AccountPagesKt.submitFormInput(enabled,first,second,flagOne,flagTwo,model,stateOne,counter,counterTwo,nav,stateTwo,stateThree,stateFour,stateFive,sx,(String)p0);
        }
}
