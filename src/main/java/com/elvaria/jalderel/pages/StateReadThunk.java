/*
 * Holds one State and sends a no-argument call to the primary or secondary action of the cloud
 * library (selectors 0 and 1) or of the cloud trash (2 and 3). The state is the only argument
 * passed.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.State;

import zc.a_2;

/**
 * Cloud library or cloud trash action over a single state, chosen by {@code selector}.
 */
public final class StateReadThunk implements a_2 {
    /**
     * Any value other than 0, 1 or 2 is treated like 3 and runs the cloud trash secondary action.
     */
    public final int selector;
    public final State state;

    public StateReadThunk(State state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return AccountPagesKt$ZhujCloudLibrary$7$1$6$4$10$1$1$2$3$1.onPrimaryAction(state);
            case 1:
                return AccountPagesKt$ZhujCloudLibrary$7$1$6$4$10$1$1$2$3$1.onSecondaryAction(state);
            case 2:
                return AccountPagesKt$ZhujCloudTrash$5$1$4$4$1$1$2$3$1.onPrimaryAction(state);
            default:
                return AccountPagesKt$ZhujCloudTrash$5$1$4$4$1$1$2$3$1.onSecondaryAction(state);
        }
    }
}
