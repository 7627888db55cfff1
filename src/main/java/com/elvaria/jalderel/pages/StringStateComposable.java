/*
 * Recomposition callback holding a title, a y_2 value and an int. On each (Composer, Integer)
 * call, variant 0 calls AccountPagesKt.renderTitleBar and any other variant calls
 * AgreementPageKt.invokeZhujAgreementWebView, each with the captured values followed by the
 * Composer and the Integer.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.y_2;

import kotlin.jvm.functions.Function2;

/** 携带标题的 (Composer, Int) 重组回调，按 variant 分派 */
public final class StringStateComposable implements Function2 {
    public final int variant;
    public final String title;
    public final y_2 style;
    public final int level;
    public StringStateComposable(String title, y_2 style, int level, int variant) { this.variant = variant; this.title = title; this.style = style; this.level = level; }
    @Override public Object invoke(Object p0, Object p1) {
        switch (variant) {
            default: return AgreementPageKt.invokeZhujAgreementWebView(title,style,level,(Composer)p0,(Integer)p1);
            case 0: return AccountPagesKt.renderTitleBar(title,style,level,(Composer)p0,(Integer)p1);
        }
        }
}
