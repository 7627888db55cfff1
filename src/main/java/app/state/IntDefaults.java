/*
 * Holds a single static int constant set to zero when the class loads.
 */
package app.state;

public abstract class IntDefaults {
    public static final int zero;

    static {
        zero = 0;
        int flag = IntConstants.flag;
        int flag2 = IntConstants.flag;
    }
}
