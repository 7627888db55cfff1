/*
 * Turns three list- or row-bound handlers into a single Function1. Each constructor fixes a kind
 * and places its four arguments in the shared _ret, _list, _flags and _visible slots. invoke()
 * casts the slots back and adds the incoming argument: a String for kinds 0 and 2, and an m6.x_2
 * for kind 1.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ai.template.AiTemplateStructure;

public final class ListCallbackDispatch implements Function1 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    public final Function1 _ret;
    public final Object _list;
    public final int _flags;
    public final Object _visible;

    /**
     * Kind 0: the int p1 goes to _flags, the AiTemplateStructure to _list, and the MutableState to
     * _visible.
     */
    public ListCallbackDispatch(final int p1, final MutableState p2, final AiTemplateStructure p3, final Function1 p4) {
        super();
        this._kind = 0;
        this._ret = p4;
        this._list = p3;
        this._flags = p1;
        this._visible = p2;
    }

    /**
     * Kind 2: _visible holds a Function0, and the int comes after the Function1 in the parameter
     * list.
     */
    public ListCallbackDispatch(final List p1, final Function1 p2, final int p3, final Function0 p4) {
        super();
        this._kind = 2;
        this._list = p1;
        this._ret = p2;
        this._flags = p3;
        this._visible = p4;
    }

    /**
     * Kind 1: unlike kind 2, the int comes before the Function1, and _visible holds an ld.b0_2.
     */
    public ListCallbackDispatch(final List p1, final int p2, final Function1 p3, final ld.b0_2 p4) {
        super();
        this._kind = 1;
        this._list = p1;
        this._flags = p2;
        this._ret = p3;
        this._visible = p4;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (_kind) {
            case 0 :
                // The Function1 is passed first here, ahead of the structure and the index.
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onRowTextChanged(_ret, (AiTemplateStructure) _list, _flags, (MutableState) _visible, (String) p1);
            case 1 :
                return AccountPagesKt.calcChipsItem((List) _list, _flags, _ret, (ld.b0_2) _visible, (m6.x_2) p1);
            default :
                // Any kind other than 0 or 1 ends up here.
                return LogPagesKt.selectLogOption((List) _list, _ret, _flags, (Function0) _visible, (String) p1);
        }
    }
}
