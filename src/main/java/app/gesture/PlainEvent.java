/*
 * Non-final event type that extends ca.c_2 with no members; ViewDefinition creates it, and
 * PlainViewEvent extends it.
 */
package app.gesture;

public class PlainEvent extends ca.c_2 {
    public PlainEvent() {
    }
}
