/*
 * An intrinsic-measurable item that can also be measured under packed constraints to give a
 * Placeable.
 */
package app.state;

public interface MeasureProvider extends androidx.compose.ui.layout.IntrinsicMeasurable {
    androidx.compose.ui.layout.Placeable measure(long constraints);
}
