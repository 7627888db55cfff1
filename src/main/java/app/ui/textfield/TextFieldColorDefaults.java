/*
 * Named CornerBasedShape constants, each set during class initialization to the matching
 * ShapeTokens static field; the class holds no instance state.
 */
package app.ui.textfield;

import shape.corners.CornerBasedShape;
import tokens.ShapeTokens;

public abstract class TextFieldColorDefaults {
    public static final CornerBasedShape alphaHalf = ShapeTokens.focused;
    public static final CornerBasedShape horizontalPadding = ShapeTokens.unfocused;
    public static final CornerBasedShape overrideContent = ShapeTokens.disabled;
    public static final CornerBasedShape rightLabel = ShapeTokens.error;
    public static final CornerBasedShape textSpacer = ShapeTokens.defaults;
}
