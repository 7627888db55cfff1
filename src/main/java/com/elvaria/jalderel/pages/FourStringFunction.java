/*
 * Four-argument callback that casts its four arguments to String and passes them, after eleven
 * captured values, to one of two handlers. Variant 1, the default branch, feeds LogPagesKt's
 * onCameraResult with ten MutableState holders and one MutableIntState. Variant 0 feeds
 * AiTemplatePagesKt.startTemplateExtract with a b0_2 value, a ZhujNav, a TemplateWizardContext and
 * eight states. The model, nav and context fields hold different types for each variant, and each
 * constructor sets the variant that matches what it stores there.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import ld.b0_2;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlin.jvm.functions.Function4;

/** 接收四个字符串的回调，按 variant 分派 */
public final class FourStringFunction implements Function4 {
    public final int variant;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final MutableState fifth;
    public final MutableState sixth;
    public final MutableState seventh;
    public final MutableState eighth;
    /**
     * Typed as Object because the slot holds a MutableState in variant 1 and a b0_2 value in
     * variant 0; nav and context switch type in the same way.
     */
    public final Object model;
    public final Object nav;
    public final Object context;
    /**
     * Sets variant 1, which invoke handles in the default branch. The ninth and tenth states go
     * into model and nav, and the int state goes into context.
     */
    public FourStringFunction(MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableState sixth, MutableState seventh, MutableState eighth, MutableState model, MutableState nav, MutableIntState context) {
        variant = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.model = model;
        this.nav = nav;
        this.context = context;
    }

    /**
     * Sets variant 0. States one to three are passed before nav and context, and states four to
     * eight after them, matching the argument order of startTemplateExtract.
     */
    public FourStringFunction(b0_2 model, MutableState first, MutableState second, MutableState third, ZhujNav nav, TemplateWizardContext context, MutableState fourth, MutableState fifth, MutableState sixth, MutableState seventh, MutableState eighth) {
        variant = 0;
        this.model = model;
        this.first = first;
        this.second = second;
        this.third = third;
        this.nav = nav;
        this.context = context;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    /**
     * Each of the four parameters is cast to String and appended in the order received, so any
     * other type throws ClassCastException.
     */
    @Override public Object invoke(Object p0, Object p1, Object p2, Object p3) {
        switch (variant) {
            default: {
                MutableState ninthState = (MutableState)this.model;
                MutableState tenthState = (MutableState)this.nav;
                MutableIntState intState = (MutableIntState)this.context;
                return  LogPagesKt$ZhujLogEditor$20$2.onCameraResult(first,second,third,fourth,fifth,sixth,seventh,eighth,ninthState,tenthState,intState,(String)p0,(String)p1,(String)p2,(String)p3);
            }
            case 0: {
                b0_2 scope = (b0_2)this.model;
                ZhujNav zhujNav = (ZhujNav)this.nav;
                TemplateWizardContext wizardContext = (TemplateWizardContext)this.context;
                return  AiTemplatePagesKt.startTemplateExtract(scope,first,second,third,zhujNav,wizardContext,fourth,fifth,sixth,seventh,eighth,(String)p0,(String)p1,(String)p2,(String)p3);
            }
        }
        }
}
