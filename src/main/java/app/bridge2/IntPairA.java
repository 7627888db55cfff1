/*
 * Concrete IntPair that only forwards width and height to the base.
 */
package app.bridge2;

public final class IntPairA extends IntPair {

    public IntPairA(int width, int height) {
        super(width, height);
    }
}
