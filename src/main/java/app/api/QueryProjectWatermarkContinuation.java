/*
 * Saves the state of ProjectApi.queryProjectWatermark across suspensions and re-enters it from
 * invokeSuspend with this object as its only argument.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryProjectWatermarkContinuation extends ContinuationImpl {
    public ProjectApi cloudRepository;
    public int label;
    public final ProjectApi owner;
    public Object result;

    public QueryProjectWatermarkContinuation(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marking the sign bit identifies a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.queryProjectWatermark(this);
    }
}
