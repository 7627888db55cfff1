/*
 * Holds one photo tile's selection state so a drag move can be dispatched with two call-time
 * arguments. Kind 0 routes the call to the cloud library handler and any other kind to the cloud
 * trash handler. Both handlers receive the four captured values unchanged and in the same order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import j7.c_2;

/** Shared two-argument callback for cloud photo tiles; {@code kind} picks library or trash. */
public final class CloudListLambda implements zc.e_2 {
    /**
     * Any value other than 0, such as 1, selects the trash handler.
     */
    public final int kind;
    public final SnapshotStateMap selectionMap;
    public final CloudLibraryPhoto photo;
    public final MutableState selectedState;
    public final State countState;

    public CloudListLambda(SnapshotStateMap selectionMap, CloudLibraryPhoto photo, MutableState selectedState, State countState, int kind) {
        this.kind = kind;
        this.selectionMap = selectionMap;
        this.photo = photo;
        this.selectedState = selectedState;
        this.countState = countState;
    }

    /**
     * Here c_2 is j7.c_2 from the import, not the zc one used by other classes in this package,
     * and arg1 must be a p7.k.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0: return AccountPagesKt$ZhujCloudLibrary$7$1$6$4$10$1$1$2$3$1.dispatchDragMove(selectionMap, photo, selectedState, countState, (p7.k) arg1, (c_2) arg2);
            default: return AccountPagesKt$ZhujCloudTrash$5$1$4$4$1$1$2$3$1.dispatchDragMove(selectionMap, photo, selectedState, countState, (p7.k) arg1, (c_2) arg2);
        }
    }
}
