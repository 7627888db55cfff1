package app.pointer;

import androidx.compose.ui.unit.Density;

/**
 * Scope for pointer input handlers. It adds nothing to Density.
 */
public
interface PointerInputScope
  extends Density {
}
