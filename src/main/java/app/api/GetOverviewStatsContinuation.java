/*
 * Resume object for ProjectApi.getOverviewStats; invokeSuspend keeps param0 in result, sets the
 * top bit of state and calls getOverviewStats(null, this), returning its value or the suspension
 * marker.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for ProjectApi.getOverviewStats
 */
public final class GetOverviewStatsContinuation extends ContinuationImpl {
    public final ProjectApi owner;
    public java.lang.Object result;
    public app.api.ProjectApi caller;
    public int state;

    public GetOverviewStatsContinuation(ProjectApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The low 31 bits are preserved; state 4 becomes 0x80000004.
        state = state | 0x80000000;
        return owner.getOverviewStats(null, this);
    }
}
