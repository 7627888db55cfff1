/*
 * Second concrete IntPair, same shape, that only forwards width and height.
 */
package app.bridge2;

public final class IntPairB extends IntPair {

    public IntPairB(int width, int height) {
        super(width, height);
    }
}
