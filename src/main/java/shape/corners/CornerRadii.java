/*
 * A factory for RoundedCorners built from four per-corner sizes, in the order top-start, top-end,
 * bottom-end, bottom-start. Default uses a 50 percent size on every corner and is built once at
 * class load.
 */
package shape.corners;

public abstract class CornerRadii {
    public static final RoundedCorners Default;

    static {
        PercentCornerSize percent = new PercentCornerSize(50);
        Default = new RoundedCorners(percent, percent, percent, percent);
    }

    public static final RoundedCorners of(float topStart, float topEnd, float bottomEnd, float bottomStart) {
        return new RoundedCorners(new CornerRadius(topStart), new CornerRadius(topEnd), new CornerRadius(bottomEnd), new CornerRadius(bottomStart));
    }

    public static RoundedCorners ofPair(float topStart, float topEnd) {
        // Only the top corners get a radius. For example, ofPair(8, 4) gives the bottom-end and
        // bottom-start corners a radius of 0.
        return of(topStart, topEnd, 0, 0);
    }

    public static final RoundedCorners uniform(float all) {
        // A single CornerRadius instance is shared by all four corners.
        CornerRadius radius = new CornerRadius(all);
        return new RoundedCorners(radius, radius, radius, radius);
    }

    public static final RoundedCorners getDefault() {
        return Default;
    }
}
