/*
 * Lets WatermarkRepository.deleteProjectWatermark suspend and later resume: invokeSuspend saves
 * the resumed value in result, flags label, and calls the method again.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteProjectWatermarkContinuation extends ContinuationImpl {
    public WatermarkRepository pageRepository;
    public int label;
    public final WatermarkRepository owner;
    public Object result;

    public DeleteProjectWatermarkContinuation(WatermarkRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // deleteProjectWatermark takes only the continuation, so no placeholder arguments are
        // needed.
        return owner.deleteProjectWatermark(this);
    }
}
