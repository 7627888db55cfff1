/*
 * Holds a flag and three values whose types depend on the constructor. It forwards them with the
 * single argument to a project list builder, a section toggle or a project picker builder. The
 * three constructors fix kind to 0, 1 and 2 respectively.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import java.util.List;

import lists.LazyListScope;
import functions.Function1;

/**
 * 捕获一个布尔值与三个值的单参回调，按 {@link #kind} 分派。
 */
public final class ListActionDispatcher implements Function1 {
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;

    public ListActionDispatcher(List first, boolean flag, String second, Function1 third) {
        this.kind = 0;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
    }

    public ListActionDispatcher(MutableState first, MutableState second, MutableState third, boolean flag) {
        this.kind = 1;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the fourth parameter in second and the third in third. invoke then passes third
     * before second, so the target receives them in the order they arrived here.
     */
    public ListActionDispatcher(List first, boolean flag, Function1 third, Function1 second) {
        this.kind = 2;
        this.first = first;
        this.flag = flag;
        this.third = third;
        this.second = second;
    }

    @Override
    public Object invoke(Object a) {
        switch (kind) {
            case 0:
                return AccountPagesKt$AiV2ProjectPicker$1.buildProjectList((List) first, flag, (String) second, (Function1) third, (LazyListScope) a);
            case 1:
                // The argument is cast to Integer and unboxed, so a null argument throws
                // NullPointerException here.
                return AiTemplatePagesKt.toggleSection(flag, (MutableState) first, (MutableState) second, (MutableState) third, ((Integer) a).intValue());
            default:
                return WorkPagesKt.projectPickerItems((List) first, flag, (Function1) third, (Function1) second, (LazyListScope) a);
        }
    }
}
