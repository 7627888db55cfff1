/*
 * Zero-argument callback that passes a captured Function1 and boolean to
 * AccountPagesKt.invokeGoldSwitch when variant is 0, and to WorkPagesKt.applyWorkFlag for any
 * other variant.
 */
package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** 携带回调与布尔值的无参回调，按 variant 分派 */
public final class FlagBoolLambda implements Function0 {
    public final int variant;
    public final Function1 config;
    public final boolean flag;
    /**
     * Arguments come in the order variant, flag, config, and the flag stays fixed, so every call
     * sends the same value.
     */
    public FlagBoolLambda(int variant, boolean flag, Function1 config) { this.variant = variant; this.config = config; this.flag = flag; }
    @Override public Object invoke() {
        switch (variant) {
            default: return WorkPagesKt.applyWorkFlag(config,flag);
            case 0: return AccountPagesKt.invokeGoldSwitch(config,flag);
        }
        }
}
