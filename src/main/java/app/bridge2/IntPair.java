/*
 * Holds an immutable width and height pair for its concrete subclasses.
 */
package app.bridge2;

public abstract class IntPair {
    public final int width;
    public final int height;

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
