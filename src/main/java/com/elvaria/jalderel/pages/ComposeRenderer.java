/*
 * Stores the arguments of one of two composable calls so that Compose can run the call later
 * through the Function2 interface, passing a Composer and an int. Each constructor sets _kind and
 * writes its arguments into the same set of fields, which are typed Object so that both argument
 * layouts fit. invoke() reads the fields back with the casts that match the constructor used. A
 * slot filled differently from what its branch expects fails with a ClassCastException only when
 * invoked.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import graphics.path.y_2;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeRenderer implements Function2 {
    // Selects the composable that invoke() renders.
    public final int _kind;
    public final Object _val;
    public final Object _cb1;
    public final int _flags;
    public final boolean _flag0;
    public final Object _cb2;
    public final Object _cb3;
    public final Function0 _onDismiss;
    public final Function _onSearch;
    public final int _pad;

    /**
     * Kind 1 layout: _onDismiss holds p1, _val holds the y_2, and _onSearch holds a Function2. The
     * raw changed flags go in _flags and p9 in _pad.
     */
    public ComposeRenderer(final Function0 p1, final y_2 p2, final o6.n0_2 p3, final boolean p4, final i6.k0_2 p5, final i6.d0_2 p6, final Function2 p7, final int p8, final int p9) {
        super();
        this._kind = 1;
        this._onDismiss = p1;
        this._val = p2;
        this._cb1 = p3;
        this._flag0 = p4;
        this._cb2 = p5;
        this._cb3 = p6;
        this._onSearch = p7;
        this._flags = p8;
        this._pad = p9;
    }

    /**
     * Kind 0 layout: _val holds the List and _cb1 the String. The two Function0 arguments go to
     * _onDismiss and _onSearch in that order.
     */
    public ComposeRenderer(final List p1, final String p2, final int p3, final boolean p4, final Function1 p5, final Function1 p6, final Function0 p7, final Function0 p8, final int p9) {
        super();
        this._kind = 0;
        this._val = p1;
        this._cb1 = p2;
        this._flags = p3;
        this._flag0 = p4;
        this._cb2 = p5;
        this._cb3 = p6;
        this._onDismiss = p7;
        this._onSearch = p8;
        this._pad = p9;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (_kind) {
            case 0 :
                // The second invoke argument is unboxed, so it must be a non-null Integer.
                return LogPagesKt.logListContent((List) _val, (String) _cb1, _flags, _flag0, (Function1) _cb2, (Function1) _cb3, _onDismiss, (Function0) _onSearch, _pad, (Composer) p1, ((Integer) p2).intValue());
            default : {
                // The low bit is ORed in before updateChangedFlags; for example, _flags 4 becomes
                // 5. The second invoke argument is not used in this branch.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(_flags | 1);
                d3.a_2.c(_onDismiss, (y_2) _val, (o6.n0_2) _cb1, _flag0, (i6.k0_2) _cb2, (i6.d0_2) _cb3, (Function2) _onSearch, (Composer) p1, updateChangedFlags, _pad);
                // The call's result is not used, so this branch always yields Unit.INSTANCE.
                return Unit.INSTANCE;
            }
        }
    }
}
