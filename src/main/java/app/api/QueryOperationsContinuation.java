/*
 * Continuation for ProjectApi.queryOperations that holds the step counter and the value delivered
 * on resume, and re-enters queryOperations from invokeSuspend.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryOperationsContinuation extends ContinuationImpl {
    public ProjectApi pageRepository;
    public int label;
    public final ProjectApi owner;
    public Object result;

    public QueryOperationsContinuation(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resumed call, while the low bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return owner.queryOperations(null, this);
    }
}
