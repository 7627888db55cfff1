package app.pointer;

import graphics.path.BaseCancellationException;

/**
 * Cancellation signal for pointer input. Its message may be null.
 */
public final class PointerCancelledException extends BaseCancellationException {
  public PointerCancelledException(String message) {
    super(message);
  }

  /**
   * This shared instance has a null message. Reuse it instead of creating a new one for each
   * cancellation.
   */
  public static final PointerCancelledException INSTANCE = new PointerCancelledException(null);
}
