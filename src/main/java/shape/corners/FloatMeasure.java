package shape.corners;

import unit.Density2;

/**
 * Maps a size value and a density to a single float measure.
 */
public interface FloatMeasure {
    float measure(long size, Density2 density);
}
