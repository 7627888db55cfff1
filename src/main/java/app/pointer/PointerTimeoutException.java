/*
 * Cancellation exception whose message reports the wait time; for example, 500 gives "Timed out
 * waiting for 500 ms".
 */
package app.pointer;

import java.util.concurrent.CancellationException;

public final class PointerTimeoutException extends CancellationException {
  public PointerTimeoutException(final long timeMillis) {
    super("Timed out waiting for " + timeMillis + " ms");
  }
}
