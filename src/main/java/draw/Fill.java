/*
 * Single shared fill style that the DrawScope helpers substitute when a mask bit asks for it.
 */
package draw;

public final class Fill extends DrawStyle {
    public static final Fill INSTANCE = new Fill();
}
