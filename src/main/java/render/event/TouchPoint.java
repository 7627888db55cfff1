/*
 * Immutable touch point holding coordinates, page coordinates, a float named hash and a long
 * pointer id, with value equality over all six fields.
 */
package render.event;

public final class TouchPoint {
  public final float pageX;
  public final float pageY;
  public final long pointerId;
  public final float x;
  public final float y;
  public final float hash;

  /**
   * The constructor order is x, y, pageX, pageY, hash, pointerId.
   */
  public TouchPoint(float f, float f2, float f3, float f4, float f5, long j) {
    this.x = f;
    this.y = f2;
    this.pageX = f3;
    this.pageY = f4;
    this.hash = f5;
    this.pointerId = j;
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TouchPoint)) {
      return false;
    }
    TouchPoint touchPoint = (TouchPoint) obj;
    // Float.compare makes NaN match NaN and makes 0.0f and -0.0f differ; hash and pointerId are
    // checked only after the four coordinates match.
    if (Float.compare(this.x, touchPoint.x) == 0
        && Float.compare(this.y, touchPoint.y) == 0
        && Float.compare(this.pageX, touchPoint.pageX) == 0
        && Float.compare(this.pageY, touchPoint.pageY) == 0) {
      if (Float.compare(this.hash, touchPoint.hash) == 0
          && this.pointerId == touchPoint.pointerId) {
        return true;
      }
      return false;
    }
    return false;
  }

  public final int hashCode() {
    // Chains the five floats with multiplier 31 and adds the pointer id's hash last, so points
    // that are equal under equals get the same hash.
    return Long.hashCode(this.pointerId)
        + ((((Float.hashCode(this.x) * 31 + Float.hashCode(this.y)) * 31
            + Float.hashCode(this.pageX)) * 31 + Float.hashCode(this.pageY)) * 31
            + Float.hashCode(this.hash)) * 31;
  }

  public final String toString() {
    // For example, x 1, y 2, pageX 3, pageY 4, hash 5 and pointerId 7 give "x:1.0, y:2.0,
    // pageX:3.0, pageY:4.0 hash:5.0 pointerId:7", with no comma before hash or pointerId.
    return "x:"
        + this.x
        + ", y:"
        + this.y
        + ", pageX:"
        + this.pageX
        + ", pageY:"
        + this.pageY
        + " hash:"
        + this.hash
        + " pointerId:"
        + this.pointerId;
  }
}
