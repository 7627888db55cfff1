/*
 * Abstract subclass of AbstractView that adds only an empty constructor.
 */
package app.gesture;

public abstract class BaseRenderView extends AbstractView {
    public BaseRenderView() {
    }
}
