/*
 * CancellationException subtype with one shared instance, PRIORITY_ERROR, whose message reports a
 * higher-priority current mutation.
 */
package app.compose;

public final class MutationPriorityException extends java.util.concurrent.CancellationException {
    public static final MutationPriorityException PRIORITY_ERROR = new MutationPriorityException("Current mutation had a higher priority");

    public MutationPriorityException(String str) {
        super(str);
    }
}
