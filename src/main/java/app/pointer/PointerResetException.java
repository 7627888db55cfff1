package app.pointer;

import graphics.path.BaseCancellationException;

public final class PointerResetException extends BaseCancellationException {
  public PointerResetException(String message) {
    super(message);
  }

  /**
   * This shared instance has a fixed message. Throw it instead of allocating a new exception on
   * each reset.
   */
  public static final PointerResetException INSTANCE = new PointerResetException("Pointer input was reset");
}
