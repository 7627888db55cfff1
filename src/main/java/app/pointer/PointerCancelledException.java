/*
 * A cancellation exception with one shared instance, INSTANCE, whose message is null, so throwing
 * sites need not allocate their own.
 */
package app.pointer;

import java.util.concurrent.CancellationException;

public final class PointerCancelledException extends CancellationException {
  public PointerCancelledException(String message) {
    super(message);
  }

  public static final PointerCancelledException INSTANCE = new PointerCancelledException(null);
}
