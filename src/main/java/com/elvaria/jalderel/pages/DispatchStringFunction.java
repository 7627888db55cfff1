/*
 * Binds a converter, a template structure and one cell position, so that a text field can send a
 * new String for that cell. The kind picks whether the cell's text, label or hint is updated. All
 * three branches pass the same four captured values, followed by the String.
 */
package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function1;

import ai.template.AiTemplateStructure;

public final class DispatchStringFunction implements Function1 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    public final Function1 _conv;
    public final AiTemplateStructure _target;
    public final int _row;
    public final int _col;

    /**
     * The kind comes last (p5). Row p3 and column p4 are stored unchanged. Any kind other than 0
     * or 1 updates the hint.
     */
    public DispatchStringFunction(final Function1 p1, final AiTemplateStructure p2, final int p3, final int p4, final int p5) {
        super();
        this._kind = p5;
        this._conv = p1;
        this._target = p2;
        this._row = p3;
        this._col = p4;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (_kind) {
            case 0 :
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onCellTextChanged(_conv, _target, _row, _col, (String) p1);
            case 1 :
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onCellLabelChanged(_conv, _target, _row, _col, (String) p1);
            default :
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onCellHintChanged(_conv, _target, _row, _col, (String) p1);
        }
    }
}
