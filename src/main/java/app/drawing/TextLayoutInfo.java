/*
 * Immutable result of laying out text with a StaticLayout. It bundles the layout, its line list,
 * the measured line positions and an x/y offset that maps layout coordinates to drawing
 * coordinates. getOffsetForIndex uses that mapping to turn a character index into a packed Offset.
 */
package app.drawing;

import android.text.StaticLayout;

import androidx.compose.ui.geometry.OffsetKt;

import app.watermark2.BackgroundModifier;

import java.util.ArrayList;

public final class TextLayoutInfo {
    public final float offsetX;
    public final float offsetY;
    public final float lineHeight;
    public final float left;
    public final float lineRight;
    public final float lineBottom;
    public final float lineTop;
    public final float lineWidth;
    public final StaticLayout layout;
    public final ArrayList lines;

    public TextLayoutInfo(float left, float lineHeight, float offsetX, float offsetY, StaticLayout layout, ArrayList lines, float lineWidth, float lineTop, float lineBottom, float lineRight) {
        this.left = left;
        this.lineHeight = lineHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.layout = layout;
        this.lines = lines;
        this.lineWidth = lineWidth;
        this.lineTop = lineTop;
        this.lineBottom = lineBottom;
        this.lineRight = lineRight;
    }

    // Position of the character at the given index, clamped to the text length
    public final long getOffsetForIndex(int index) {
        StaticLayout staticLayout = this.layout;
        // Out-of-range indexes are clamped: -3 becomes 0, and 50 on a 20-character text becomes
        // 20, the position just past the last character.
        int t = BackgroundModifier.coerceIn(index, 0, staticLayout.getText().length());
        int lineForOffset = staticLayout.getLineForOffset(t);
        float primaryHorizontal = staticLayout.getPrimaryHorizontal(t);
        return OffsetKt.Offset(primaryHorizontal + this.offsetX, (lineForOffset * this.lineHeight) + this.offsetY);
    }

    public final float getLineHeight() {
        return this.lineHeight;
    }
}
