/*
 * Value object for a linear timing that holds one integer duration and compares, hashes and prints
 * by that duration alone.
 */
package app.wrapper;

import app.watermark2.AppLog;
import strings.UrlBuilder;

public final class LinearSpec extends AppLog {
    public final int duration;

    public LinearSpec(int i) {
        this.duration = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinearSpec)) {
            return false;
        }
        return this.duration == ((LinearSpec) obj).duration;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the duration itself, so equal specs hash alike.
        return Integer.hashCode(this.duration);
    }

    @Override
    public final String toString() {
        // Passes the prefix builder, the duration and the closing ')' to UrlBuilder.appendClosing.
        return UrlBuilder.appendClosing(new StringBuilder("Linear(duration="), this.duration, ')');
    }
}
