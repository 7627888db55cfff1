/*
 * Scroll state snapshot holding the offsets, content and view sizes, a dragging flag and a touches
 * list, with equals, hashCode and toString covering every field. Only the two offsets can change
 * after construction.
 */
package app.gesture;

import java.util.ArrayList;

public final class ScrollParams {
    /**
     * The offsets are mutable yet take part in equals and hashCode, so changing them after the
     * object is put in a hash-based collection changes its hash.
     */
    public float offsetX;
    public float offsetY;
    public final float contentHeight;
    public final float contentWidth;
    public final boolean isDragging;
    public final float viewHeight;
    public final float viewWidth;
    public final ArrayList touches;

    /**
     * Arguments go in the order offsetX, offsetY, contentWidth, contentHeight, viewWidth,
     * viewHeight, isDragging, touches; this differs from the field order, where height comes
     * before width.
     */
    public ScrollParams(float f, float f2, float f3, float f4, float f5, float f6, boolean z, ArrayList arrayList) {
        this.offsetX = f;
        this.offsetY = f2;
        this.contentWidth = f3;
        this.contentHeight = f4;
        this.viewWidth = f5;
        this.viewHeight = f6;
        this.isDragging = z;
        this.touches = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollParams)) {
            return false;
        }
        ScrollParams scrollParams = (ScrollParams) obj;
        // Floats are compared with Float.compare, and touches is compared element by element
        // through ArrayList.equals, which needs touches to be non-null.
        return Float.compare(this.offsetX, scrollParams.offsetX) == 0 && Float.compare(this.offsetY, scrollParams.offsetY) == 0 && Float.compare(this.contentWidth, scrollParams.contentWidth) == 0 && Float.compare(this.contentHeight, scrollParams.contentHeight) == 0 && Float.compare(this.viewWidth, scrollParams.viewWidth) == 0 && Float.compare(this.viewHeight, scrollParams.viewHeight) == 0 && this.isDragging == scrollParams.isDragging && this.touches.equals(scrollParams.touches);
    }

    @Override
    public final int hashCode() {
        // Starts from offsetX's hash, then for each further field multiplies by 31 and adds that
        // field's hash, with touches added last.
        return this.touches.hashCode() + ((((((Float.hashCode(this.offsetX) * 31
                + Float.hashCode(this.offsetY)) * 31 + Float.hashCode(this.contentWidth)) * 31
                + Float.hashCode(this.contentHeight)) * 31 + Float.hashCode(this.viewWidth)) * 31
                + Float.hashCode(this.viewHeight)) * 31 + Boolean.hashCode(this.isDragging)) * 31;
    }

    @Override
    public final String toString() {
        return "ScrollParams(offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", contentWidth=" + this.contentWidth + ", contentHeight=" + this.contentHeight + ", viewWidth=" + this.viewWidth + ", viewHeight=" + this.viewHeight + ", isDragging=" + this.isDragging + ", touches=" + this.touches + ")";
    }
}
