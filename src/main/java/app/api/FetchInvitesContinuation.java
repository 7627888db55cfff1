package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stores fetchInvites' saved locals and progress between suspensions.
 */
public final class FetchInvitesContinuation extends ContinuationImpl {
    public LogApiClient cameraRepository;
    public int label;
    public final LogApiClient owner;
    public Object result;

    public FetchInvitesContinuation(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit tells fetchInvites to reuse this object. The null argument goes unread.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.fetchInvites(null, this);
    }
}
