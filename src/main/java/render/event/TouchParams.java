/*
 * Immutable value object for one touch event, holding coordinates, page coordinates, a timestamp,
 * a pointer id, an action string, a list of touches and a consumed flag. equals, hashCode and
 * toString all cover these nine fields, so two instances are equal only when every field matches.
 */
package render.event;

import java.util.ArrayList;

public final class TouchParams {
  public final String action;
  public final boolean consumed;
  public final int pointerId;
  public final float x;
  public final float y;
  public final float pageX;
  public final float pageY;
  public final long timestamp;
  public final ArrayList touches;

  /**
   * The constructor's argument order is x, y, pageX, pageY, timestamp, pointerId, action, touches,
   * consumed, which is not the order of the field declarations.
   */
  public TouchParams(float f, float f2, float f3, float f4, long j, int i, String str,
      ArrayList arrayList, boolean z) {
    this.x = f;
    this.y = f2;
    this.pageX = f3;
    this.pageY = f4;
    this.timestamp = j;
    this.pointerId = i;
    this.action = str;
    this.touches = arrayList;
    this.consumed = z;
  }

  public final boolean equals(Object obj) {
    boolean z;
    if (this != obj) {
      if (obj instanceof TouchParams) {
        TouchParams touchParams = (TouchParams) obj;
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // unlike with ==; this object's action and touches must be non-null, or equals throws
        // NullPointerException.
        if (Float.compare(this.x, touchParams.x) == 0
            && Float.compare(this.y, touchParams.y) == 0
            && Float.compare(this.pageX, touchParams.pageX) == 0
            && Float.compare(this.pageY, touchParams.pageY) == 0
            && this.timestamp == touchParams.timestamp
            && this.pointerId == touchParams.pointerId
            && this.action.equals(touchParams.action)
            && this.touches.equals(touchParams.touches)
            && this.consumed == touchParams.consumed) {
          z = true;
          return z;
        }
      }
      z = false;
      return z;
    }
    return true;
  }

  public final int hashCode() {
    // Folds the fields in the order that equals checks them, with multiplier 31 and two helper
    // calls in the chain, so objects that are equal under equals get the same hash.
    return Boolean.hashCode(this.consumed) + ((this.touches.hashCode()
        + androidx.compose.foundation.text.modifiers.a_2.e(
        (androidx.compose.foundation.text.modifiers.a_2.x(this.timestamp,
            (((Float.hashCode(this.x) * 31 + Float.hashCode(this.y)) * 31
                + Float.hashCode(this.pageX)) * 31 + Float.hashCode(this.pageY)) * 31, 31)
            + Integer.hashCode(this.pointerId)) * 31, 31, this.action)) * 31);
  }

  public final String toString() {
    // For example, x 1, y 2 and action "down" produce text beginning TouchParams(x=1.0, y=2.0 and
    // later containing action=down.
    StringBuilder sb = new StringBuilder("TouchParams(x=");
    sb.append(this.x);
    sb.append(", y=");
    sb.append(this.y);
    sb.append(", pageX=");
    sb.append(this.pageX);
    sb.append(", pageY=");
    sb.append(this.pageY);
    sb.append(", timestamp=");
    sb.append(this.timestamp);
    sb.append(", pointerId=");
    sb.append(this.pointerId);
    sb.append(", action=");
    sb.append(this.action);
    sb.append(", touches=");
    sb.append(this.touches);
    sb.append(", consumed=");
    sb.append(this.consumed);
    sb.append(')');
    return sb.toString();
  }
}
