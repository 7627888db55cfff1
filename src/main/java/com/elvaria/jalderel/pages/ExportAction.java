/*
 * Captures the upgrade page's navigation handle, an enabled flag, eight MutableState slots and an
 * index state. On invoke it passes all eleven, in constructor order, to either upgradeContent or
 * openUpgradeFlow. Nothing is read or changed here; the same state objects the caller passed in
 * are handed on.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

/** Upgrade page callback capturing the page state; {@code kind} selects the action. */
public final class ExportAction implements zc.a_2 {
    /**
     * 0 runs upgradeContent; every other value runs openUpgradeFlow.
     */
    public final int kind;
    public final ZhujNav nav;
    public final boolean enabled;
    public final MutableState stateOne;
    public final MutableState stateTwo;
    public final MutableState stateThree;
    public final MutableState stateFour;
    public final MutableState stateFive;
    public final MutableState stateSix;
    public final MutableState stateSeven;
    public final MutableState stateEight;
    public final MutableIntState indexState;

    /**
     * Argument order matters. The eight slots share one type, so swapping two MutableState
     * arguments still compiles and only changes which state the called function sees.
     */
    public ExportAction(ZhujNav nav, boolean enabled, MutableState stateOne, MutableState stateTwo, MutableState stateThree, MutableState stateFour, MutableState stateFive, MutableState stateSix, MutableState stateSeven, MutableState stateEight, MutableIntState indexState, int kind) {
        this.kind = kind;
        this.nav = nav;
        this.enabled = enabled;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
        this.stateFour = stateFour;
        this.stateFive = stateFive;
        this.stateSix = stateSix;
        this.stateSeven = stateSeven;
        this.stateEight = stateEight;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return AccountPagesKt.upgradeContent(nav, enabled, stateOne, stateTwo, stateThree, stateFour, stateFive, stateSix, stateSeven, stateEight, indexState);
            default: return AccountPagesKt.openUpgradeFlow(nav, enabled, stateOne, stateTwo, stateThree, stateFour, stateFive, stateSix, stateSeven, stateEight, indexState);
        }
    }
}
