/*
 * Computes a scale factor, packed into a long, from a packed source size and a packed destination
 * size.
 */
package app.state;

public interface ScaleCombiner {
    long computeScaleFactor(long srcSize, long dstSize);
}
