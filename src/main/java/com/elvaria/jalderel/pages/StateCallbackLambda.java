/*
 * Zero-argument callback holding an int index and three MutableState holders. Variant 0 passes
 * them to AccountPagesKt.cloudViewerSync, and any other variant passes them to cloudViewerPage;
 * both branches use the order index, first, second, third.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** 携带序号与三个 state 的无参回调，按 variant 分派 */
public final class StateCallbackLambda implements Function0 {
    public final int variant;
    public final int index;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    /**
     * The index is stored as a primitive int, so it keeps the value given here even if the
     * caller's own variable changes later.
     */
    public StateCallbackLambda(int index, MutableState first, MutableState second, MutableState third, int variant) {
        this.variant = variant;
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override public Object invoke() {
        switch (variant) {
            default: {
                MutableState secondState = this.second;
                MutableState thirdState = this.third;
                return AccountPagesKt.cloudViewerPage(index, first, secondState, thirdState);
            }
            case 0: {
                MutableState secondState = this.second;
                MutableState thirdState = this.third;
                return AccountPagesKt.cloudViewerSync(index, first, secondState, thirdState);
            }
        }
    }
}
