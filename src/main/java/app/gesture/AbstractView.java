/*
 * Abstract subclass of ScrollerView that adds only an empty constructor.
 */
package app.gesture;

public abstract class AbstractView extends ScrollerView {
    public AbstractView() {
    }
}
