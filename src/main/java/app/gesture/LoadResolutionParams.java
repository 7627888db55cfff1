/*
 * Immutable width and height pair of ints with value-based equals, hashCode and toString.
 */
package app.gesture;

public final class LoadResolutionParams {
    public final int width;
    public final int height;

    public LoadResolutionParams(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadResolutionParams)) {
            return false;
        }
        LoadResolutionParams loadResolutionParams = (LoadResolutionParams) obj;
        // Both dimensions must match exactly, so 2x3 and 3x2 are not equal.
        return this.width == loadResolutionParams.width && this.height == loadResolutionParams.height;
    }

    @Override
    public final int hashCode() {
        // Hash is width*31 + height: width 2, height 3 gives 65, while width 3, height 2 gives 95,
        // so swapped sizes rarely collide.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LoadResolutionParams(width=");
        sb.append(this.width);
        sb.append(", height=");
        // For example, width 2 and height 3 print as LoadResolutionParams(width=2, height=3).
        return sb.append(this.height).append(')').toString();
    }
}
