/*
 * Captures a navigator and four MutableState references for the log editor. When invoked, it
 * passes all five, in the same order, to one of three handlers chosen by selector: two photo-write
 * openers and saveMarkupToAlbum.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.a_2;

/**
 * Log editor action over the navigator and four states, chosen by {@code selector}.
 */
public final class NavStateActionThunk implements a_2 {
    /**
     * 0 and 1 pick the two photo-write handlers. 2 and any other value run saveMarkupToAlbum.
     */
    public final int selector;
    public final ZhujNav nav;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    /**
     * The states are stored by position, and every callee receives them in constructor order.
     * Reordering the arguments here changes which state each handler reads.
     */
    public NavStateActionThunk(ZhujNav nav, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, int selector) {
        this.selector = selector;
        this.nav = nav;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.onOpenPhotoWriteFromEmptyState(nav, firstState, secondState, thirdState, fourthState);
            case 1:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.onOpenPhotoWriteClicked(nav, firstState, secondState, thirdState, fourthState);
            default:
                return LogPagesKt$ZhujLogEditor$20$10.saveMarkupToAlbum(nav, firstState, secondState, thirdState, fourthState);
        }
    }
}
