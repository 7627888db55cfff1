/*
 * Wraps one of three composables as a Function2 for the Compose runtime. Each constructor fixes
 * kind and fills the same Object-typed fields with different types, and invoke() casts them back
 * according to kind. Kinds 0 and 1 delegate to page helpers, which receive both the stored flags
 * and the runtime flags. Kind 2 calls InputField directly, builds its own flags from the stored
 * value and returns Unit.a.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import graphics.path.Modifier2;

import lc.Unit;

import textfield.InputFieldKt;
import textfield.InputFieldStyle;

import zc.Function0;
import zc.Function1;
import zc.Function2;

public final class DialogComposableInvoker implements Function2 {

    // Selects which composable invoke() renders.
    public final int kind;
    /**
     * label is a String for kinds 0 and 1 and a Function1 for kind 2. icon is a Modifier2 for
     * kinds 0 and 2 and a String for kind 1. action is a Function0 for kinds 0 and 1 and an
     * InputFieldStyle for kind 2.
     */
    public final Object label;
    public final boolean enabled;
    public final boolean visible;
    public final Object icon;
    public final Object action;
    public final int flags;

    public DialogComposableInvoker(String label, boolean enabled, boolean visible, Modifier2 icon,
            Function0 action, int flags) {
        this.kind = 0;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.icon = icon;
        this.action = action;
        this.flags = flags;
    }

    /**
     * Sets kind 1. The booleans come first here, matching the argument order of
     * deleteModeRowEntry.
     */
    public DialogComposableInvoker(boolean enabled, boolean visible, String label, String icon,
            Function0 action, int flags) {
        this.kind = 1;
        this.enabled = enabled;
        this.visible = visible;
        this.label = label;
        this.icon = icon;
        this.action = action;
        this.flags = flags;
    }

    /**
     * Sets kind 2. The arguments follow InputField's own order (enabled, label function, modifier,
     * visible, style), so the default branch can pass them straight through.
     */
    public DialogComposableInvoker(boolean enabled, Function1 label, Modifier2 icon, boolean visible,
            InputFieldStyle action, int flags) {
        this.kind = 2;
        this.enabled = enabled;
        this.label = label;
        this.icon = icon;
        this.visible = visible;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                var label = (String)this.label;
                var icon = (Modifier2)this.icon;
                var action = (Function0)this.action;
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                return AccountPagesKt.cloudTrashButton(label, enabled, visible, icon, action, this.flags, composer2, flags2);
            }
            case 1: {
                var label = (String)this.label;
                var icon = (String)this.icon;
                var action = (Function0)this.action;
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                return DeleteAccountDialogsKt.deleteModeRowEntry(enabled, visible, label, icon, action, this.flags, composer2, flags2);
            }
            // Any kind other than 0 and 1 lands here. Only the third constructor sets such a
            // value.
            default: {
                var label = (Function1)this.label;
                var icon = (Modifier2)this.icon;
                var action = (InputFieldStyle)this.action;
                var composer2 = (Composer)composer;
                ((Integer)flags).intValue();
                // The flags for the call come only from the stored value with bit 0 set. For
                // example, a stored 6 becomes 7 before it goes through updateChangedFlags.
                var flags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                InputFieldKt.InputField(enabled, label, icon, visible, action, composer2, flags2);
                return Unit.a;
            }
        }
    }
}
