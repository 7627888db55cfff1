/*
 * An ApiException subtype that passes its message, code and body directly to the superclass.
 */
package app.api;

public final class TaggedValue extends ApiException {
    public TaggedValue(String message, int code, String body) {
        super(message, code, body);
    }
}
