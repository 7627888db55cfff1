/*
 * Immutable record of one pointer's state within an input event: id, timing, positions, press
 * state, type, history and scroll offset. Positions and offsets are packed into longs, and they
 * are compared and printed through EventArgs helpers. Equality, hashing and the text form cover
 * every stored field, and they also include a pressure of 1.0, which is not stored.
 */
package app.pointer;

import java.util.List;

import geometry.EventArgs;

public final class PointerInputEventData {
  public final long id;
  public final long uptime;
  public final long positionOnScreen;
  public final long position;
  public final boolean down;
  public final int type;
  public final boolean issuesEnterExit;
  public final List historical;
  public final long scrollDelta;
  public final long originalEventPosition;


  /**
   * Parameter order differs from field order: down comes before position, and scrollDelta,
   * issuesEnterExit and type come before historical. Callers must pass arguments in this
   * constructor's order.
   */
  public PointerInputEventData(
    long id,
    long uptime,
    long positionOnScreen,
    boolean down,
    long position,
    long scrollDelta,
    boolean issuesEnterExit,
    int type,
    List historical,
    long originalEventPosition
  ) {
    this.id = id;
    this.uptime = uptime;
    this.positionOnScreen = positionOnScreen;
    this.position = position;
    this.down = down;
    this.type = type;
    this.issuesEnterExit = issuesEnterExit;
    this.historical = historical;
    this.scrollDelta = scrollDelta;
    this.originalEventPosition = originalEventPosition;
  }

  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof PointerInputEventData) {
      PointerInputEventData that = (PointerInputEventData) other;
      // Ids and uptime compare as raw longs, packed positions and offsets compare through
      // EventArgs.areEqual, and historical compares by List.equals, so a null historical on this
      // side throws NullPointerException.
      if (PointerId.isEqual(id, that.id) && uptime == that.uptime && EventArgs.areEqual(positionOnScreen, that.positionOnScreen) && EventArgs.areEqual(position, that.position) && down == that.down && Float.compare(1.0F, 1.0F) == 0 && type == that.type && issuesEnterExit == that.issuesEnterExit && historical.equals(that.historical) && EventArgs.areEqual(scrollDelta, that.scrollDelta) && EventArgs.areEqual(originalEventPosition, that.originalEventPosition)) {
        return true;
      }
    }

    return false;
  }

  public final int hashCode() {
    // Folds the fields into the hash in declaration order and multiplies by 31 between terms; each
    // helper call takes a long, the running result and 31.
    int result = Long.hashCode(id) * 31;
    result = androidx.compose.foundation.text.modifiers.a_2.x(uptime, result, 31);
    int hashSeed = EventArgs.hashSeed;
    result = androidx.compose.foundation.text.modifiers.a_2.x(positionOnScreen, result, 31);
    result = ((androidx.compose.foundation.text.modifiers.a_2.x(position, result, 31) + Boolean.hashCode(down)) * 31 + Float.hashCode(1.0F)) * 31;
    result = ((result + Integer.hashCode(type)) * 31 + Boolean.hashCode(issuesEnterExit)) * 31;
    result = androidx.compose.foundation.text.modifiers.a_2.f(result, 31, historical);
    result = androidx.compose.foundation.text.modifiers.a_2.x(scrollDelta, result, 31);
    // The last term is added without a further multiply by 31.
    return result + Long.hashCode(originalEventPosition);
  }

  public final String toString() {
    return "PointerInputEventData(id=" + PointerId.formatValue(id) + ", uptime=" + uptime + ", positionOnScreen=" + EventArgs.format(positionOnScreen) + ", position=" + EventArgs.format(position) + ", down=" + down + ", pressure=1.0, type=" + PointerType.format(type) + ", issuesEnterExit=" + issuesEnterExit + ", historical=" + historical + ", scrollDelta=" + EventArgs.format(scrollDelta) + ", originalEventPosition=" + EventArgs.format(originalEventPosition) + ")";
  }
}
