/*
 * Turns four composable calls, each taking one captured object and one int, into Function2 values
 * that Compose calls with a Composer and an int. The constructor stores the kind, and invoke()
 * casts _target to the type that kind's call needs.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function2;

import app.model.OrderHistory;

public final class ComposerDispatch implements Function2 {
    // Selects the composable that invoke() renders.
    public final int _kind;
    public final Object _target;
    public final int _arg;

    /**
     * The kind comes last, after the target and the int argument. It is not range-checked: any
     * value other than 0, 1 or 2 reaches workListSection, which then needs _target to be a List.
     */
    public ComposerDispatch(final Object p1, final int p2, final int p3) {
        super();
        this._kind = p3;
        this._target = p1;
        this._arg = p2;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (_kind) {
            case 0 :
                return AccountPagesKt.buildProfileBody((Function2) _target, _arg, (Composer) p1, ((Integer) p2).intValue());
            case 1 :
                return ShellPagesKt.subscriptionHistoryCard((OrderHistory) _target, _arg, (Composer) p1, ((Integer) p2).intValue());
            case 2 :
                return ShellPagesKt.versionCardContent((ZhujViewModelOwner) _target, _arg, (Composer) p1, ((Integer) p2).intValue());
            default :
                // A negative or too-large kind also lands here.
                return WorkPagesKt.workListSection((List) _target, _arg, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
