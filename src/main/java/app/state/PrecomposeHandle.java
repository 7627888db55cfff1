/*
 * A handle to precomposed content. It can be applied to give a SubcomposeResult, cancelled, or
 * asked isComplete.
 */
package app.state;

public interface PrecomposeHandle {
    SubcomposeResult apply();

    void cancel();

    void isComplete();
}
