/*
 * Turns a packed size and a Density into one float measurement.
 */
package shape.corners;

import androidx.compose.ui.unit.Density;

public interface FloatMeasure {
    float measure(long size, Density density);
}
