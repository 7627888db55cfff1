/*
 * Subclass of u7.j_2 that adds one mutable PagerController field.
 */
package app.compose;

public final class LayoutNodeWrapper extends u7.j_2 {
    public PagerController stateHolder;
}
