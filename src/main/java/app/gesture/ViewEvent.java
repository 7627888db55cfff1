/*
 * Final Event subclass with only an empty constructor and no members.
 */
package app.gesture;

public final class ViewEvent extends com.tencent.kuikly.core.base.Event {
    public ViewEvent() {
    }
}
