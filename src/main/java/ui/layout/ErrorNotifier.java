/*
 * Forwards an error and its type to each listener registered on the host, one after another in
 * list order.
 */
package ui.layout;

import errors.ErrorType;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ErrorNotifier {
    public final ErrorListenerHost host;

    public ErrorNotifier(ErrorListenerHost errorListenerHost) {
        this.host = errorListenerHost;
    }

    public void dispatchError(Throwable error, ErrorType errorType) {
        // The host's listener list is treated as a CopyOnWriteArrayList, so this loop walks a
        // snapshot that listeners added or removed during dispatch cannot disturb.
        for (ErrorListener listener : (CopyOnWriteArrayList<ErrorListener>) this.host.errorListeners) {
            listener.onError(error, errorType);
        }
    }
}
