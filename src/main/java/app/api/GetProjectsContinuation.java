/*
 * Resumes ProjectApi.getProjects by saving param0, flagging state and calling getProjects(this);
 * unlike most of these classes, its constructor accepts any Continuation as the completion.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for ProjectApi.getProjects
 */
public final class GetProjectsContinuation extends ContinuationImpl {
    public final ProjectApi owner;
    public java.lang.Object result;
    public app.api.ProjectApi caller;
    public int state;

    public GetProjectsContinuation(ProjectApi owner, Continuation cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The OR keeps the low bits; 0 becomes 0x80000000.
        state = state | 0x80000000;
        return owner.getProjects(this);
    }
}
