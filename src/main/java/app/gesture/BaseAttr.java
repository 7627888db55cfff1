/*
 * Abstract subclass of ScrollContentView that adds only an empty constructor.
 */
package app.gesture;

public abstract class BaseAttr extends ScrollContentView {
    public BaseAttr() {
    }
}
