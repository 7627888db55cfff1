/*
 * A single query telling whether more content is available beyond what is present.
 */
package app.state;

public interface MoreContentProvider {
    boolean getHasMoreContent();
}
