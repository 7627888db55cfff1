package app.pointer;

import coroutines.Completion;
import androidx.compose.ui.unit.Density;

/**
 * Pointer event source that also offers the density conversions inherited from Density.
 */
public
interface PointerDispatcher
  extends Density {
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
