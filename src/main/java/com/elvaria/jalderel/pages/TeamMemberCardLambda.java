/*
 * Captures two floats and a MutableFloatState and, each time it is invoked, passes them in field
 * order to the team member card's snapSwipe handler, returning its result.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableFloatState;

import zc.a_2;

public final class TeamMemberCardLambda implements a_2 {
    public final float offsetX;
    public final float offsetY;
    public final MutableFloatState progress;

    public TeamMemberCardLambda(float offsetX, float offsetY, MutableFloatState progress) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.progress = progress;
    }

    @Override
    public final Object invoke() {
        // offsetY is held under the local name delay; only the name changes, not the value.
        float delay = this.offsetY;
        MutableFloatState pressProgress = this.progress;

        return TeamPagesKt$TeamMemberCard$2$5$1.snapSwipe(this.offsetX, delay, pressProgress);
    }
}
