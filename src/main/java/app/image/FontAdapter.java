/*
 * Contract for supplying display metrics, for loading typefaces through a callback, either by
 * family and style or by name, and for scaling font sizes.
 */
package app.image;

import android.util.DisplayMetrics;
import kotlin.jvm.functions.Function1;
import com.tencent.kuikly.core.views.FontStyle;

public interface FontAdapter {
    DisplayMetrics getDisplayMetrics(Boolean isDayMode);

    void getTypeface(String fontFamily, FontStyle jalderelWeight, Function1 callback);

    void getTypeface(String name, Function1 callback);

    float scaleFontSize(float fontSize);
}
