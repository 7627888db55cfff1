/*
 * ApiException subclass that passes its three constructor arguments straight to ApiException.
 */
package app.api;

public final class TaggedStateKey extends ApiException {
    public TaggedStateKey(String path, int message, String msg) {
        super(path, message, msg);
    }
}
