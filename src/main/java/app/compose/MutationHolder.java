/*
 * Holds two fields created together at construction: an androidx.core.view.c_2 built with 15, and
 * a vd.c_2.
 */
package app.compose;

public final class MutationHolder {
    public final androidx.core.view.c_2 pool = new androidx.core.view.c_2(15);
    public final vd.c_2 scheduler = new vd.c_2();
}
