/*
 * Carries five MutableState holders into a one-argument callback and forwards all five, in field
 * order, to one of two static functions chosen by the variant.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import m6.LazyListScope;

import zc.Function1;

public final class SelectionStateHandler implements Function1 {
    public final int variant;

    public final MutableState stateOne;

    public final MutableState stateTwo;

    public final MutableState stateThree;

    public final MutableState stateFour;

    public final MutableState stateFive;

    public SelectionStateHandler(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int i) {
        this.variant = i;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.stateFour = mutableState4;
        this.stateFive = mutableState5;
    }

    @Override // zc.Function1
    public final Object invoke(Object obj) {
        // Variant 0 unboxes the argument as an Integer index, so a null argument throws
        // NullPointerException. Any other variant treats the argument as a LazyListScope and
        // passes the five states plus the scope to buildCloudLibraryItem.
        switch (variant) {
            case 0:
                int idx = ((Integer) obj).intValue();
                return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$3.syncChipStates(stateOne, stateTwo, stateThree, stateFour, stateFive, idx);
            default:
                MutableState mutableState = stateFive;
                LazyListScope lazyListScope = (LazyListScope) obj;
                return AccountPagesKt.buildCloudLibraryItem(stateOne, stateTwo, stateThree, stateFour, mutableState, lazyListScope);
        }
    }
}
