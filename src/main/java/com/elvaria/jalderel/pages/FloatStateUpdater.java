/*
 * Captures a fixed float and a MutableFloatState, and passes them with both invoke arguments to
 * the member-card drag handler. This fits the object wherever a two-argument callback is expected.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableFloatState;

import kotlin.jvm.functions.Function2;

public final class FloatStateUpdater implements Function2 {
    public final float _delta;
    public final MutableFloatState _target;

    public FloatStateUpdater(final MutableFloatState p1, final float p2) {
        super();
        this._delta = p2;
        this._target = p1;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // p2 is unboxed, so it must be a non-null Float. p1 is only cast.
        return TeamPagesKt$TeamMemberCard$2$5$1.onMemberCardDrag(_delta, _target, (p7.k) p1, ((Float) p2).floatValue());
    }
}
