/*
 * Binds a ZhujNav and three MutableStates to one of five page actions as a Function0. invoke()
 * forwards all four values in the same order. Kinds 0 to 3 each pick their own helper, and any
 * other kind runs openWorkDetail.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.Function0;

public final class PageActionInvoker implements Function0 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    public final ZhujNav nav;
    public final MutableState firstState;
    public final MutableState secondState;
    /**
     * The three states share one type and are passed in declared order, so their meaning is set
     * only by position in the constructor call.
     */
    public final MutableState thirdState;

    public PageActionInvoker(ZhujNav nav, MutableState firstState, MutableState secondState, MutableState thirdState, int kind) {
        this.kind = kind;
        this.nav = nav;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return AccountPagesKt$ZhujAiV2$19$9.openTemplatePage(nav, firstState, secondState, thirdState);
            }
            case 1: {
                return WorkPagesKt$ZhujMonthExport$3$6.startMonthExport(nav, firstState, secondState, thirdState);
            }
            case 2: {
                return AccountPagesKt.openAccountPage(nav, firstState, secondState, thirdState);
            }
            case 3: {
                return WorkPagesKt.openWorkPage(nav, firstState, secondState, thirdState);
            }
            // Reached by kind 4 and by any value outside 0 to 3.
            default: {
                return WorkPagesKt.openWorkDetail(nav, firstState, secondState, thirdState);
            }
        }
    }
}
