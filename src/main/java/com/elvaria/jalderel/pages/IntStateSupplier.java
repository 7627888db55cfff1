/*
 * Provides four month-stepping actions over one pair of MutableIntState holders as a Function0.
 * Kinds 0 and 1 step back and forward in the attendance date picker, and kinds 2 and 3 step back
 * and forward in the history month dialog.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;

public final class IntStateSupplier implements Function0 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    public final MutableIntState _state1;
    public final MutableIntState _state2;

    /**
     * The kind comes last, and any value above 2 steps forward in the history dialog. Both states
     * are passed in the same order to every branch, so swapping them here swaps what each step
     * reads.
     */
    public IntStateSupplier(final MutableIntState p1, final MutableIntState p2, final int p3) {
        super();
        this._kind = p3;
        this._state1 = p1;
        this._state2 = p2;
    }

    @Override
    public final Object invoke() {
        switch (_kind) {
            case 0 :
                return WorkPagesKt$AttendDatePickerDialog$1.previousMonth(_state1, _state2);
            case 1 :
                return WorkPagesKt$AttendDatePickerDialog$1.nextMonth(_state1, _state2);
            case 2 :
                return WorkPagesKt$HistoryMonthDialog$1.stepMonthBack(_state1, _state2);
            default :
                return WorkPagesKt$HistoryMonthDialog$1.stepMonthForward(_state1, _state2);
        }
    }
}
