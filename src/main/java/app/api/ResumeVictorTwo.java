/*
 * Resume state for NotificationService.deleteNotification, keeping the service, the latest result
 * delivered, and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of NotificationService.deleteNotification. */
public final class ResumeVictorTwo extends ContinuationImpl {
    public final NotificationService owner;
    public Object result;
    public NotificationService savedValue;
    public int label;

    public ResumeVictorTwo(NotificationService owner, ContinuationImpl completion) {
        // completion is the caller's continuation, which ContinuationImpl resumes once
        // deleteNotification returns a value or throws.
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.deleteNotification(null, this);
    }
}
