/*
 * Final PlainEvent subclass with no members, which PlainViewDefinition.createEvent returns.
 */
package app.gesture;

public final class PlainViewEvent extends PlainEvent {
    public PlainViewEvent() {
    }
}
