/*
 * Immutable holder of a pointer id, an uptime and a pressed flag; equals is not overridden, so two
 * snapshots compare by identity.
 */
package app.pointer;

public final class PointerSnapshot {
  public final long pointerId;
  public final long uptime;
  public final boolean pressed;

  public PointerSnapshot(
    long pointerId,
    long uptime,
    boolean pressed) {
    this.pointerId = pointerId;
    this.uptime = uptime;
    this.pressed = pressed;
  }

}
