/*
 * Function0 over a text node that either measures its current text layout or builds a base paint
 * for it. Kind 1 returns a new TextPaint. Kind 0 and every other kind return the layout's size as
 * a SizeF, or 0 by 0 when there is no layout holder or layout yet.
 */
package app.richtext2;

import android.text.Layout;
import android.text.TextPaint;
import android.util.SizeF;

import app.util.AppUtils;

import text.TextLayoutHolder;

import kotlin.jvm.functions.Function0;

public final class TextLayoutSupplier implements Function0 {

    public final int kind;
    public final TextNode textNode;

    public TextLayoutSupplier(TextNode textNode, int kind) {
        this.kind = kind;
        this.textNode = textNode;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TextLayoutHolder textLayoutHolder = this.textNode.layoutHolder;
                Layout layout = null;
                if (textLayoutHolder != null) {
                    layout = textLayoutHolder.layout;
                }
                // Width and height are the layout's integer pixel sizes converted to float, so a
                // 120 by 40 layout gives SizeF(120.0, 40.0).
                return layout == null ? new SizeF(0.0f, 0.0f) :
                        new SizeF((float) layout.getWidth(), (float) layout.getHeight());
            case 1:
                TextPaint paint = new TextPaint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                // -16777216 is 0xFF000000, which is opaque black in ARGB.
                paint.setColor(-16777216);
                // The node's font size is in dp and is converted to pixels with the node's render
                // context.
                paint.setTextSize(AppUtils.dpToPx(this.textNode.renderContext, this.textNode.props.fontSize));
                return paint;
            default:
                TextLayoutHolder textLayoutHolder2 = this.textNode.layoutHolder;
                Layout layout2 = textLayoutHolder2 != null ? textLayoutHolder2.layout : null;
                if (layout2 == null) {
                    return new SizeF(0.0f, 0.0f);
                }
                return new SizeF(layout2.getWidth(), layout2.getHeight());
        }
    }
}
