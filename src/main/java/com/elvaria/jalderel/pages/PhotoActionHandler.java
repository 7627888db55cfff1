package com.elvaria.jalderel.pages;

import androidx.compose.runtime.State;

import events.EventArgs;

import zc.c_2;

/**
 * Photo event callback that forwards to the cloud library or the cloud trash handler, chosen by {@code selector}.
 */
public final class PhotoActionHandler implements c_2 {
    public final int selector;
    public final State state;
    public final CloudLibraryPhoto photo;

    public PhotoActionHandler(State state, CloudLibraryPhoto photo, int selector) {
        this.selector = selector;
        this.state = state;
        this.photo = photo;
    }

    @Override
    public final Object invoke(Object pointerEvent) {
        // Any selector other than 0 goes to the cloud trash handler, so an out-of-range value
        // never throws here.
        switch (selector) {
            case 0:
                // The cast throws ClassCastException if the argument is not an EventArgs; a null
                // argument is passed on as null.
                return AccountPagesKt$ZhujCloudLibrary$7$1$6$4$10$1$1$2$3$1.onPhotoEvent(state, photo, (EventArgs) pointerEvent);
            default:
                return AccountPagesKt$ZhujCloudTrash$5$1$4$4$1$1$2$3$1.onPhotoEvent(state, photo, (EventArgs) pointerEvent);
        }
    }
}
