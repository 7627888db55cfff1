/*
 * Captures nine MutableState holders and, when invoked, passes all nine in order to one of two
 * functions. Variant 0 calls resetLibraryFilters, and any other variant calls resetTemplateState.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** 携带九个 state 的无参回调，按 variant 分派 */
public final class NineStateLambda implements Function0 {
    public final int variant;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final MutableState fifth;
    public final MutableState sixth;
    public final MutableState seventh;
    public final MutableState eighth;
    public final MutableState ninth;
    /**
     * States are forwarded in constructor order, so the nth argument here becomes the nth argument
     * of the target function; swapping two hands the target the wrong holder.
     */
    public NineStateLambda(MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableState sixth, MutableState seventh, MutableState eighth, MutableState ninth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
    }

    /**
     * The fields hold references to the caller's state holders, so whatever the target writes is
     * visible to every reader of those same states.
     */
    @Override public Object invoke() {
        switch (variant) {
            default: {
                MutableState eighth = this.eighth;
                MutableState ninth = this.ninth;
                return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$4.resetTemplateState(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
            }
            case 0: {
                MutableState eighth = this.eighth;
                MutableState ninth = this.ninth;
                return AccountPagesKt$ZhujCloudLibrary$7$8.resetLibraryFilters(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
            }
        }
    }
}
