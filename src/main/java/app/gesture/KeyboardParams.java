/*
 * Immutable keyboard height and duration pair with value-based equals, hashCode and toString.
 */
package app.gesture;

public final class KeyboardParams {
    public final float height;
    public final float duration;

    public KeyboardParams(float f, float f2) {
        this.height = f;
        this.duration = f2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardParams)) {
            return false;
        }
        KeyboardParams keyboardParams = (KeyboardParams) obj;
        // Float.compare makes NaN equal to NaN and treats 0.0 and -0.0 as different, which matches
        // how Float.hashCode behaves.
        return Float.compare(this.height, keyboardParams.height) == 0 && Float.compare(this.duration, keyboardParams.duration) == 0;
    }

    @Override
    public final int hashCode() {
        // The Integer.hashCode(0) term adds 0, so the hash depends only on height and duration;
        // for example, equal pairs always hash alike.
        return Integer.hashCode(0) + (Float.hashCode(this.height) * 31 + Float.hashCode(this.duration)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("KeyboardParams(height=").append(this.height).append(", duration=");
        // The curve=0 part is fixed text and is not backed by any field.
        return sb.append(this.duration).append(", curve=0)").toString();
    }
}
