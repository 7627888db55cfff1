package app.pointer;

import density.Density2;

/**
 * Scope for pointer input handlers. It adds nothing to Density2.
 */
public
interface PointerInputScope
  extends Density2 {
}
