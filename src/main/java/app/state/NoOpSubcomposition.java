/*
 * A subcomposition result whose dispose does nothing, and which keeps the interface's empty hooks
 * and zero placeable count.
 */
package app.state;

public final class NoOpSubcomposition implements SubcomposeResult {
    @Override
    public final void dispose() {
    }
}
