/*
 * Node whose focus-properties callback reads a locally provided value and then always marks the
 * node as focusable.
 */
package app.compose;

public final class FocusableNode extends g7.x_2 implements u7.h_2, i7.o_2 {
    @Override
    public final void I(i7.k focusProperties) {
        ((o7.a_2) ((v7.b_2) u7.m_2.i(this, v7.a_2.c)).a.getValue()).getClass();
        focusProperties.setCanFocus(true);
    }
}
