/*
 * Static defaults: a zero int flag, and an unspecified size made of two NaN floats packed into one
 * long.
 */
package app.state;

import androidx.compose.ui.util.InlineClassHelperKt;

public abstract class UnsetSizes {
    public static final int unspecifiedFlag;
    public static final long unspecifiedSize;

    static {
        unspecifiedFlag = 0;
        unspecifiedSize = InlineClassHelperKt.packFloats(Float.NaN, Float.NaN);
    }
}
