/*
 * Captures five MutableState holders and, when invoked with no arguments, passes all five in order
 * to one of four functions. Variant 0 calls applyAngle, 1 calls clearTemplateFields, 2 calls
 * cloudLibraryFilter, and any other value calls aiV2Submit.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** 携带五个 state 的无参回调，按 variant 分派 */
public final class FiveStateLambda implements Function0 {
    /**
     * Java matches switch labels by value, so listing default first does not stop 0, 1 and 2 from
     * reaching their own cases.
     */
    public final int variant;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final MutableState fifth;
    /**
     * The states are passed on in the order given here, so callers must line them up with the
     * parameter order of the target function.
     */
    public FiveStateLambda(MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Returns whatever the chosen function returns; the fields hold references to the caller's
     * state objects, so writes made by the target are seen wherever those holders are read.
     */
    @Override public Object invoke() {
        switch (variant) {
            default: {
                MutableState fourth = this.fourth;
                MutableState fifth = this.fifth;
                return AccountPagesKt.aiV2Submit(first, second, third, fourth, fifth);
            }
            case 2: {
                MutableState fourth = this.fourth;
                MutableState fifth = this.fifth;
                return AccountPagesKt.cloudLibraryFilter(first, second, third, fourth, fifth);
            }
            case 1: {
                MutableState fourth = this.fourth;
                MutableState fifth = this.fifth;
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.clearTemplateFields(first, second, third, fourth, fifth);
            }
            case 0: {
                MutableState fourth = this.fourth;
                MutableState fifth = this.fifth;
                return AccountPagesKt$SlopeCalc$2.applyAngle(first, second, third, fourth, fifth);
            }
        }
    }
}
