/*
 * Zero-argument callback that holds a boolean and a LogListViewModel. Variant 0 passes both to
 * LogPagesKt.onLogListToggle, and any other variant passes them to onLogListFlagChange. The flag
 * is fixed at construction, so each call sends the same value.
 */
package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function0;

/** 携带布尔值与日志列表 ViewModel 的无参回调，按 variant 分派 */
public final class LogModelBoolLambda implements Function0 {
    public final int variant;
    public final boolean flag;
    public final LogListViewModel model;
    public LogModelBoolLambda(boolean flag, LogListViewModel model, int variant) { this.variant = variant; this.flag = flag; this.model = model; }
    @Override public Object invoke() {
        switch (variant) {
            default: return LogPagesKt.onLogListFlagChange(flag,model);
            case 0: return LogPagesKt.onLogListToggle(flag,model);
        }
        }
}
