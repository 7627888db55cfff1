/*
 * Holds the progress of PagingRepository.setProjectDefaultWatermark between suspensions;
 * invokeSuspend captures the resumed value and calls setProjectDefaultWatermark again with this
 * object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetProjectDefaultWatermarkContinuation extends ContinuationImpl {
    public PagingRepository cloudRepository;
    public int label;
    public final PagingRepository owner;
    public Object result;

    public SetProjectDefaultWatermarkContinuation(PagingRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, and the step number in the low bits is kept.
        this.label |= Integer.MIN_VALUE;
        return owner.setProjectDefaultWatermark(null, this);
    }
}
