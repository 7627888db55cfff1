/*
 * defaultFlags is 1, bit 0 only, and minHeight copies SizeTokens.minHeight.
 */
package app.ui.textfield;

import tokens.SizeTokens;

public abstract class TextFieldConstants {
    public static final int defaultFlags = (1 << 0);
    public static final float minHeight = SizeTokens.minHeight;
}
