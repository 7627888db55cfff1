/*
 * Holds a button's title, a long seed, a visibility flag, a click callback and changed flags, and
 * replays them as a Compose content function called with a Composer and an Integer. kind 0 routes
 * to recomposeAccountButton and kind 1 to recomposeWorkButton; any other kind renders
 * AppDialogs.dialogButton directly.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import dialogs.AppDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableActionContent implements Function2 {
    public final long seed;
    public final String title;
    public final boolean visible;
    public final Function0 onClick;
    public final int changedFlags;
    public final int kind;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                ComposableActionContent action = this;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                ComposableActionContent current = action;
                // The first two branches return whatever the called helper returns and forward the
                // caller's changed value as a separate argument.
                return AccountPagesKt.recomposeAccountButton(current.title, current.seed, current.visible, current.onClick, current.changedFlags, composer, changed);
            }
            case 1: {
                ComposableActionContent action = this;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                ComposableActionContent current = action;
                return WorkPagesKt.recomposeWorkButton(current.title, current.seed, current.visible, current.onClick, current.changedFlags, composer, changed);
            }
        }
        // Reached for every kind except 0 and 1.
        ComposableActionContent action = this;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // This path ignores the caller's changed argument. It sets the lowest bit of the stored
        // changedFlags and normalises the result with updateChangedFlags, so stored flags of 6 are
        // passed on as the updated form of 7.
        AppDialogs.dialogButton(action.title, action.seed, action.visible, action.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(action.changedFlags | 1));
        // The dialogButton call's result is not returned, so this path always yields Unit.
        return Unit.INSTANCE;
    }

    /**
     * Parameter order differs from field order: callers pass changedFlags and kind first, then
     * seed, title, onClick and visible.
     */
    public ComposableActionContent(int changedFlags, int kind, long seed, String title, Function0 onClick, boolean visible) {
        this.kind = kind;
        this.title = title;
        this.seed = seed;
        this.visible = visible;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }
}
