/*
 * Cancellation exception with one shared INSTANCE that carries a fixed message saying pointer
 * input was reset.
 */
package app.pointer;

import java.util.concurrent.CancellationException;

public final class PointerResetException extends CancellationException {
  public PointerResetException(String message) {
    super(message);
  }

  public static final PointerResetException INSTANCE = new PointerResetException("Pointer input was reset");
}
