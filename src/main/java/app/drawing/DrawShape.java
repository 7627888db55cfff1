/*
 * Common base for markup shapes, exposing each one's packed color and thick flag.
 */
package app.drawing;

public abstract class DrawShape {
    public abstract long getColor();

    public abstract boolean isThick();
}
