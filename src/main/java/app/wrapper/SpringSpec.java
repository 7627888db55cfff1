/*
 * Value object for a spring timing that holds an integer duration, two floats and an orientation
 * flag, and all four fields count in equality, hashing and text.
 */
package app.wrapper;

import app.watermark2.AppLog;

public final class SpringSpec extends AppLog {
    public final int duration;
    public final float damping;
    public final float velocity;
    public final boolean isVertical;

    public SpringSpec(int type, float duration, float damping, boolean isVertical) {
        // The first argument lands in duration, the second in damping and the third in velocity,
        // so callers must pass them in that order.
        this.duration = type;
        this.damping = duration;
        this.velocity = damping;
        this.isVertical = isVertical;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SpringSpec)) {
            return false;
        }
        SpringSpec that = (SpringSpec) other;
        if (this.duration != that.duration) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
        if (Float.compare(this.damping, that.damping) != 0) {
            return false;
        }
        if (Float.compare(this.velocity, that.velocity) != 0) {
            return false;
        }
        return this.isVertical == that.isVertical;
    }

    @Override
    public final int hashCode() {
        // The fields fold with multiplier 31 in the order duration, damping, velocity, isVertical:
        // duration 1, both floats 0 and false give ((31 + 0) * 31 + 0) * 31 + 1237 = 31028.
        return Boolean.hashCode(this.isVertical) + ((Integer.hashCode(this.duration) * 31 + Float.hashCode(this.damping)) * 31 + Float.hashCode(this.velocity)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Spring(duration=");
        sb.append(this.duration);
        sb.append(", damping=");
        sb.append(this.damping);
        sb.append(", velocity=");
        sb.append(this.velocity);
        sb.append(", isVertical=");
        sb.append(this.isVertical);
        sb.append(')');
        return sb.toString();
    }
}
