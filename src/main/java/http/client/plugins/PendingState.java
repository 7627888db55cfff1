/*
 * Mutable holder of two lists, both created empty, and a dirty flag that starts as true.
 */
package http.client.plugins;

import java.util.ArrayList;

public final class PendingState {
  public final ArrayList values = new ArrayList();
  public final ArrayList keys = new ArrayList();
  public boolean dirty = true;
}
