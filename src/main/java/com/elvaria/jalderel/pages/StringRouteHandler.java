/*
 * Captures two one-argument handlers and, on invoke, casts the argument to String and passes it
 * after both handlers to a shell page forward or dispatch function; kind 0 forwards and any other
 * value dispatches.
 */
package com.elvaria.jalderel.pages;

// Routes a string to one of two shell callbacks, selected by kind.
public final class StringRouteHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 handlerOne;
    public final kotlin.jvm.functions.Function1 handlerTwo;

    /**
     * The handlers keep their constructor order in both calls.
     */
    public StringRouteHandler(kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, int i) {
        this.kind = i;
        this.handlerOne = function1;
        this.handlerTwo = function12;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.ShellPagesKt.forwardShellRoute(this.handlerOne, this.handlerTwo, (java.lang.String) obj);
            default:
                return com.elvaria.jalderel.pages.ShellPagesKt.dispatchShellRoute(this.handlerOne, this.handlerTwo, (java.lang.String) obj);
        }
    }
}
