/*
 * Static helper that stores a font size on a FontAttr under the fontSize key, converting the float
 * through p8.f_2.a and first reading FontModule.Companion.
 */
package app.gesture;

import com.tencent.kuikly.core.module.FontModule;

public final class FontAttr extends h8.i_2 {
    public static void setFontSize(FontAttr attr, float f) {
        FontModule.Companion.getClass();
        attr.with("fontSize", p8.f_2.a(f));
    }
}
