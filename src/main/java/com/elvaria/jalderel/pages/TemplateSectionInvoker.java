/*
 * Binds a Function1 source, a list and one LogTemplateField into a Function0 for the template
 * section. invoke() passes source, list and field to moveFieldUp for kind 0, to moveFieldDown for
 * kind 1, and to removeField for any other kind.
 */
package com.elvaria.jalderel.pages;

import java.util.List;

import app.model.LogTemplateField;

import zc.Function0;
import zc.Function1;

public final class TemplateSectionInvoker implements Function0 {

    // Selects which template field action invoke() runs.
    public final int kind;
    /**
     * Passed first to every helper, ahead of the list and the field.
     */
    public final Function1 source;
    public final List items;
    /**
     * The field that the chosen action works on inside items.
     */
    public final LogTemplateField options;

    public TemplateSectionInvoker(Function1 source, List items, LogTemplateField options, int kind) {
        this.kind = kind;
        this.source = source;
        this.items = items;
        this.options = options;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                var options = this.options;
                var items = this.items;
                return ProjectPagesKt$TemplateSection$1.moveFieldUp(source, items, options);
            }
            case 1: {
                var options = this.options;
                var items = this.items;
                return ProjectPagesKt$TemplateSection$1.moveFieldDown(source, items, options);
            }
            // Any kind other than 0 and 1, including negatives, removes the field.
            default: {
                var items = this.items;
                var options = this.options;
                return ProjectPagesKt$TemplateSection$1.removeField(source, items, options);
            }
        }
    }
}
