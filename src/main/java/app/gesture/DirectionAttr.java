/*
 * Stores whether a direction value is row-oriented as the directionRow attribute, 1 or 0, before
 * the superclass handles it.
 */
package app.gesture;

public class DirectionAttr extends h8.w_2 {
    public DirectionAttr() {
    }

    @Override
    public final void f(n8.b_2 b_2Var) {
        // ROW and ROW_REVERSE give 1 and every other b_2 value gives 0.
        with("directionRow", (b_2Var == n8.b_2.ROW || b_2Var == n8.b_2.ROW_REVERSE) ? 1 : 0);
        super.f(b_2Var);
    }
}
