/*
 * Keeps four f0_2 collections, all empty at construction. When invalidateIfNeeded puts a node into
 * one of them, it may hand the FocusScope a reference to this object's invalidateNodes method to
 * run.
 */
package focus;

import app.core.FocusScope;

import callbacks.FunctionReference;

import u.f0_2;
import u.m0_2;

import app.core.ModifierNode;

public final class FocusInvalidator {

    public final FocusScope invalidator;
    public final FunctionReference invalidateCallback;
    public final f0_2 focusSet;
    public final f0_2 captureSet;
    public final f0_2 activeSet;
    /**
     * pendingSet is not included in the total checked by invalidateIfNeeded.
     */
    public final f0_2 pendingSet;

    public FocusInvalidator(FocusScope invalidator, FunctionReference invalidateCallback) {
        this.invalidator = invalidator;
        this.invalidateCallback = invalidateCallback;
        int emptyGroup = m0_2.a;

        f0_2 list = new f0_2();
        this.focusSet = list;
        this.captureSet = new f0_2();
        this.activeSet = new f0_2();
        this.pendingSet = new f0_2();
    }

    // If this is the only item in the list add an invalidate for it.
    public final void invalidateIfNeeded(f0_2 list, ModifierNode node) {
        // Schedules only when list.d(node) returns true and the d values of focusSet, captureSet
        // and activeSet add up to exactly 1. With a total of 0 or 2 or more, nothing is scheduled.
        if (list.d(node) &&
                (this.focusSet.d + this.captureSet.d + this.activeSet.d == 1)) {
            // The reference names invalidateNodes with the signature "invalidateNodes()V" and this
            // instance as its receiver, so invoking it runs invalidateNodes on this object.
            FunctionReference fn = new FunctionReference(
                    0,
                    this,
                    FocusInvalidator.class,
                    "invalidateNodes",
                    "invalidateNodes()V",
                    0,
                    2
            );
            this.invalidator.invoke(fn);
        }
    }
}
