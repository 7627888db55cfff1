/*
 * Wraps a long pointer identifier: the static helpers compare and format raw long values, and
 * equals, hashCode and toString apply the same logic to value, so formatValue(7) gives
 * "PointerId(value=7)".
 */
package app.pointer;

public final class PointerId {
  public final long value;

  public PointerId(long value) {
    this.value = value;
  }

  public static boolean isEqual(long first, long other) {
    return first == other;
  }

  public static String formatValue(long id) {
    return "PointerId(value=" + id + ")";
  }

  public final boolean equals(Object other) {
    if (!(other instanceof PointerId)) return false;
    long otherValue = ((PointerId) other).value;
    return value == otherValue;
  }

  public final int hashCode() {
    return Long.hashCode(value);
  }

  public final String toString() {
    return formatValue(value);
  }
}
