/*
 * Resume state for NotificationService.getNotifications, holding the service, the result handed
 * back on resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of NotificationService.getNotifications. */
public final class ResumeCharlieThree extends ContinuationImpl {
    public final NotificationService owner;
    public Object result;
    public NotificationService savedValue;
    public int label;

    public ResumeCharlieThree(NotificationService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Only the continuation is passed here, since getNotifications takes no other argument;
        // its return value goes straight back.
        return owner.getNotifications(this);
    }
}
