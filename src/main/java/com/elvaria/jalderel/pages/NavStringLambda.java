/*
 * Zero-argument callback that hands a ZhujNav and a fixed text to one of five handlers: 0 calls
 * openLogFormat, 1 openLogPage, 2 openLogEntry, 3 openWorkPage, and any other variant
 * openWorkEntry.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlin.jvm.functions.Function0;

/** 携带导航与文本的无参回调，按 variant 分派 */
public final class NavStringLambda implements Function0 {
    public final int variant;
    public final ZhujNav nav;
    public final String text;
    /**
     * The text is captured once, so every invocation navigates with the same value.
     */
    public NavStringLambda(ZhujNav nav, String text, int variant) { this.variant = variant; this.nav = nav; this.text = text; }
    @Override public Object invoke() {
        switch (variant) {
            default: return WorkPagesKt.openWorkEntry(nav,text);
            case 3: return WorkPagesKt.openWorkPage(nav,text);
            case 2: return LogPagesKt.openLogEntry(nav,text);
            case 1: return LogPagesKt.openLogPage(nav,text);
            case 0: return ProjectPagesKt$ZhujProjectForm$6.openLogFormat(nav,text);
        }
        }
}
