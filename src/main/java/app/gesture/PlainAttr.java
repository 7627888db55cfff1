package app.gesture;

/**
 * Adds nothing to h8.w_2; both view definitions return it from createAttr.
 */
public final class PlainAttr extends h8.w_2 {
    public PlainAttr() {
    }
}
