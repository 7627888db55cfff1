/*
 * Holds two integers and a value that is either insets or a c_2. When invoked with a Composer and
 * an Integer, it draws either the main shell or the pushed tab bar.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.ShellChromeKt;
import com.elvaria.jalderel.ui.ZhujInsets;

import zc.c_2;
import zc.e_2;

public final class ShellComposer implements e_2 {
    // Selects which composable invoke() forwards to.
    public final int variant;

    public final int insetA;
    public final Object insets;
    public final int insetB;
    /**
     * insets must be a ZhujInsets when variant is 0; any other variant casts it to c_2 for the tab
     * bar.
     */
    public ShellComposer(int insetA, int insetB, int variant, Object insets) {
        this.variant = variant;
        this.insetA = insetA;
        this.insets = insets;
        this.insetB = insetB;
    }

    @Override
    public Object invoke(Object left, Object right) {
        // In both calls, the two ints keep their positions on either side of insets.
        switch (variant) {
            case 0:
                return ShellPagesKt.zhujMainShell(insetA, (ZhujInsets)insets, insetB, (Composer)left, (Integer)right);
            default:
                return ShellChromeKt.invokeShellPushedTabBar(insetA, (c_2)insets, insetB, (Composer)left, (Integer)right);
        }
    }
}
