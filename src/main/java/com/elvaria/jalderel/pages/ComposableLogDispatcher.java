/*
 * Holds either a list, an int, a Function1 and a second int, or a string, a LineStyle and two
 * ints. On invoke it forwards these, together with the Composer and Integer arguments, to one of
 * two composable functions, and the constructor used fixes which one.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import styles.LineStyle;

import java.util.List;

import functions.Function1;
import functions.Function2;

/**
 * 捕获两个对象与两个整数的 composable 回调，按 {@link #kind} 分派。
 */
public final class ComposableLogDispatcher implements Function2 {
    /**
     * Set only by the constructors: 0 for the list form and 1 for the string form. invoke treats
     * any value other than 0 as the string form.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final int firstInt;
    public final int secondInt;

    public ComposableLogDispatcher(String first, LineStyle second, int firstInt, int secondInt) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    public ComposableLogDispatcher(int firstInt, int secondInt, List first, Function1 second) {
        this.kind = 0;
        this.first = first;
        this.firstInt = firstInt;
        this.second = second;
        this.secondInt = secondInt;
    }

    @Override
    public Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                return AccountPagesKt.calcChipsRow((List) first, firstInt, (Function1) second, secondInt, (Composer) a, (Integer) b);
            default:
                return LogPagesKt.logInfoRow((String) first, (LineStyle) second, firstInt, secondInt, (Composer) a, (Integer) b);
        }
    }
}
