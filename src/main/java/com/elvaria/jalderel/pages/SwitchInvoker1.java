/*
 * Implements a one-argument invoke that forwards the captured callback, together with the incoming
 * value, to one of four lambda bodies chosen by kind. The value is cast to the type that body
 * takes.
 */
package com.elvaria.jalderel.pages;

import model.AttendCheckin;

import zc.c_2;

// Holds a captured callback; kind selects which lambda body receives the argument.
public final class SwitchInvoker1 implements c_2 {
    public final int     kind;
    public final zc.e_2  callback;

    public SwitchInvoker1(zc.e_2 callback, int selector) {
        kind = selector;
        this.callback = callback;
    }

    /**
     * A value of the wrong type for the chosen kind throws ClassCastException. Kinds 1 and 2 need
     * a String, kind 0 needs an m6.x_2, and any other kind needs an AttendCheckin.
     */
    @Override public final Object invoke(Object value) {
        Object result;
        switch (this.kind) {
            case 0:
                result = AccountPagesKt$V2Sheet$2.invoke$lambda$0(this.callback, (m6.x_2)value);
                break;
            case 1:
                result = AiTemplatePagesKt$TemplateList$1$1$1.invoke$lambda$0(this.callback, (String)value);
                break;
            case 2:
                result = AiTemplatePagesKt$TemplateList$1$1$2.invoke$lambda$0(this.callback, (String)value);
                break;
            default:
                result = WorkPagesKt$AttendCheckins$1$3$1$2.invoke$lambda$0(this.callback, (AttendCheckin)value);
                break;
        }
        return result;
    }
}
