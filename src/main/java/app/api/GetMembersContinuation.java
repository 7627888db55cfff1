/*
 * Resumes ProjectApi.getMembers by saving param0, setting the sign bit of state and calling
 * getMembers(null, this), whose return is handed straight back.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for ProjectApi.getMembers
 */
public final class GetMembersContinuation extends ContinuationImpl {
    public final ProjectApi owner;
    public java.lang.Object result;
    public app.api.ProjectApi caller;
    public int state;

    public GetMembersContinuation(ProjectApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Repeating the OR is harmless: a bit that is already set stays set.
        state = state | 0x80000000;
        return owner.getMembers(null, this);
    }
}
