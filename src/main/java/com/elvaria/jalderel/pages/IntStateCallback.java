/*
 * Wraps a MutableIntState as a one-argument callback that receives an int and hands it, with the
 * state, to one of eight calculator or reminder handlers chosen by kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

public final class IntStateCallback implements Function1 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final MutableIntState state;

    /**
     * Kind comes first here, unlike the sibling adapters.
     */
    public IntStateCallback(int kind, MutableIntState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        // Unboxing happens before the switch, so whatever kind is set, a null argument throws
        // NullPointerException and a non-Integer argument throws ClassCastException.
        int value = (Integer) arg;
        // Kinds 0 to 6 are explicit; 7 and any other value go to minuteChanged.
        switch (this.kind) {
            case 0:
                return AccountPagesKt$AreaCalc$1.setFromIndex(value, this.state);
            case 1:
                return AccountPagesKt$AreaCalc$1.setToIndex(value, this.state);
            case 2:
                return AccountPagesKt$RebarCalc$1.setSpecIndex(value, this.state);
            case 3:
                return AccountPagesKt$UnitCalc$2.setCategoryIndex(value, this.state);
            case 4:
                return AccountPagesKt$UnitCalc$2.setFromIndex(value, this.state);
            case 5:
                return AccountPagesKt$UnitCalc$2.setToIndex(value, this.state);
            case 6:
                return AccountPagesKt$ZhujReminder$2$3.hourChanged(value, this.state);
            default:
                return AccountPagesKt$ZhujReminder$2$3.minuteChanged(value, this.state);
        }
    }
}
