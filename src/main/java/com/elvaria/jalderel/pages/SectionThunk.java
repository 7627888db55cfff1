/*
 * Captures a one-argument handler and a label, and on invoke passes the label first and the
 * handler second to a project template, log or work page selection callback chosen by kind.
 */
package com.elvaria.jalderel.pages;

// No-argument lambda passing a label to a handler; kind selects the page callback.
public final class SectionThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 handler;
    public final java.lang.String label;

    /**
     * The handler comes first in the constructor but second in every call from invoke.
     */
    public SectionThunk(kotlin.jvm.functions.Function1 function1, java.lang.String str, int i) {
        this.kind = i;
        this.handler = function1;
        this.label = str;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.ProjectPagesKt$TemplateSection$1.onSelect(this.label, this.handler);
            case 1:
                return com.elvaria.jalderel.pages.LogPagesKt.selectLogValue(this.label, this.handler);
            case 2:
                return com.elvaria.jalderel.pages.WorkPagesKt.selectWorkValue(this.label, this.handler);
            case 3:
                return com.elvaria.jalderel.pages.WorkPagesKt.pickWorkValue(this.label, this.handler);
            // Kind 4 and any value outside 0 to 3 reach chooseWorkValue.
            default:
                return com.elvaria.jalderel.pages.WorkPagesKt.chooseWorkValue(this.label, this.handler);
        }
    }
}
