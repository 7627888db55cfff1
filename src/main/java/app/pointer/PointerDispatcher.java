package app.pointer;

import coroutines.Completion;
import density.Density2;

/**
 * Pointer event source that also offers the density conversions inherited from Density2.
 */
public
interface PointerDispatcher
  extends Density2 {
  /**
   * Waits for the next event in the Main pass. The dispatcher must be a PointerDispatcherImpl, or
   * the cast throws ClassCastException.
   */
  public static
  Object
    dispatchMain(final PointerDispatcher dispatcher, final Completion continuation) {
    EventPass pass = EventPass.Main;
    return ((PointerDispatcherImpl) dispatcher).awaitEvent(pass, continuation);
  }

}
