package app.state;

public interface MeasureProvider extends ApiException2 {
    /**
     * Constraints arrive packed into one long value.
     */
    MeasuredPlaceable measure(long constraints);
}
