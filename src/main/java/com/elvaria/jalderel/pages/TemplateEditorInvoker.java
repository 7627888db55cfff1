/*
 * Lets one class stand for the five no-argument lambdas of TemplateEditor's nested lambda class.
 * invoke passes the same callback and structure to one of invoke$lambda$0 through invoke$lambda$4,
 * picking the index from kind.
 */
package com.elvaria.jalderel.pages;

import ai.template.AiTemplateStructure;

import zc.c_2;

// Holds the template editor's callback and structure; kind selects which lambda body runs.
public final class TemplateEditorInvoker implements zc.a_2 {
    public final int                 kind;
    public final c_2                 callback;
    public final AiTemplateStructure body;

    /**
     * Both references are kept as given and passed to whichever lambda kind selects, so the lambda
     * receives the caller's own structure object rather than a copy made here.
     */
    public TemplateEditorInvoker(c_2 callback, AiTemplateStructure body, int selector) {
        kind = selector;
        this.callback = callback;
        this.body = body;
    }

    @Override public final Object invoke() {
        Object result;
        switch (kind) {
            case 0:
                result =
                    AiTemplatePagesKt$TemplateEditor$2$1$1.invoke$lambda$0(this.callback, this.body);
                break;
            case 1:
                result =
                    AiTemplatePagesKt$TemplateEditor$2$1$1.invoke$lambda$1(this.callback, this.body);
                break;
            case 2:
                result =
                    AiTemplatePagesKt$TemplateEditor$2$1$1.invoke$lambda$2(this.callback, this.body);
                break;
            case 3:
                result =
                    AiTemplatePagesKt$TemplateEditor$2$1$1.invoke$lambda$3(this.callback, this.body);
                break;
            // Kinds 0 to 3 map one-to-one to lambda$0 to lambda$3; kind 4 and every unmatched kind
            // run lambda$4.
            default:
                result =
                    AiTemplatePagesKt$TemplateEditor$2$1$1.invoke$lambda$4(this.callback, this.body);
                break;
        }
        return result;
    }
}
