/*
 * Holds a LogListViewModel and a ZhujNav, and runs one of two log-list actions with both when
 * invoked. Kind 0 confirms the upgrade; any other kind runs the log-list navigation.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlin.jvm.functions.Function0;

public final class LogSupplier implements Function0 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    public final LogListViewModel _vm;
    public final ZhujNav _onBack;

    /**
     * The kind comes last. Both branches receive the view model and the nav in the same order.
     */
    public LogSupplier(final LogListViewModel p1, final ZhujNav p2, final int p3) {
        super();
        this._kind = p3;
        this._vm = p1;
        this._onBack = p2;
    }

    @Override
    public final Object invoke() {
        switch (_kind) {
            case 0 :
                return LogPagesKt$ZhujLogList$6$18.onUpgradeConfirm(_vm, _onBack);
            default :
                return LogPagesKt.onLogListNavigate(_vm, _onBack);
        }
    }
}
