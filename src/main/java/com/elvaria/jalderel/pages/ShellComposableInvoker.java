/*
 * Wraps one of three shell composables as a Function2. Each constructor fixes kind and fills the
 * Object-typed label, glyph and onClick fields with different types. Kind 0 hands both stored ints
 * and the runtime flags to profileCircleEntryContent. Kinds 1 and 2 call MarkToolButton or
 * LabeledField directly: they build flags from the stored changedFlags, pass defaultFlags after
 * them, and return Unit.a.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.elvaria.jalderel.ui.ShellGlyph;

import app.drawing.PhotoMarkupKt;

import graphics.path.Modifier2;

import lc.Unit;

import textfield.LabeledFieldKt;
import textfield.LabeledFieldStyle;

import zc.Function0;
import zc.Function1;
import zc.Function2;

public final class ShellComposableInvoker implements Function2 {

    // Selects which composable invoke() renders.
    public final int kind;
    /**
     * label is a String for kinds 0 and 1 and a Function1 for kind 2. glyph is a ShellGlyph, an
     * ImageVector or a Modifier2 for kinds 0, 1 and 2 respectively. onClick is a Function0 for
     * kinds 0 and 1 and a LabeledFieldStyle for kind 2.
     */
    public final Object label;
    public final Object glyph;
    public final boolean enabled;
    public final boolean visible;
    public final Object onClick;
    /**
     * changedFlags becomes the flags argument after bit 0 is set in kinds 1 and 2. defaultFlags is
     * passed through unchanged, after it, in all three kinds.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ShellComposableInvoker(String label, ShellGlyph glyph, boolean enabled, boolean visible,
            Function0 onClick, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.label = label;
        this.glyph = glyph;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Sets kind 1. glyph comes first, matching MarkToolButton's argument order.
     */
    public ShellComposableInvoker(ImageVector glyph, String label, boolean enabled,
            boolean visible, Function0 onClick, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.glyph = glyph;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Sets kind 2. The arguments follow LabeledField's order, so the default branch passes them
     * through unchanged.
     */
    public ShellComposableInvoker(boolean enabled, Function1 label, Modifier2 glyph, boolean visible,
            LabeledFieldStyle onClick, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.enabled = enabled;
        this.label = label;
        this.glyph = glyph;
        this.visible = visible;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                var label = (String)this.label;
                var glyph = (ShellGlyph)this.glyph;
                var onClick = (Function0)this.onClick;
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                // Only this branch forwards the runtime flags, as the last argument, after both
                // stored ints.
                return ShellPagesKt.profileCircleEntryContent(label, glyph, enabled, visible, onClick, changedFlags, defaultFlags, composer2, flags2);
            }
            case 1: {
                var glyph = (ImageVector)this.glyph;
                var label = (String)this.label;
                var onClick = (Function0)this.onClick;
                var composer2 = (Composer)composer;
                ((Integer)flags).intValue();
                // Bit 0 is set on the stored value before the update. For example, changedFlags 4
                // becomes 5, and 5 stays 5.
                var flags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                PhotoMarkupKt.MarkToolButton(glyph, label, enabled, visible, onClick, composer2, flags2, defaultFlags);
                return Unit.a;
            }
            default: {
                var label = (Function1)this.label;
                var glyph = (Modifier2)this.glyph;
                var onClick = (LabeledFieldStyle)this.onClick;
                var composer2 = (Composer)composer;
                ((Integer)flags).intValue();
                // Same flag derivation as kind 1, applied to LabeledField.
                var flags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                LabeledFieldKt.LabeledField(enabled, label, glyph, visible, onClick, composer2, flags2, defaultFlags);
                return Unit.a;
            }
        }
    }
}
