/*
 * Parses a space-separated numeric spec into two pixel offsets and an enabled flag, converting
 * each number through AppUtils.dpToPx3 with the given density.
 */
package app.wrapper;

import java.util.List;

import app.util.AppUtils;
import text.StringUtils;
import ui.layout.DensityContext;

public final class LayoutParams {
    public float offsetX;
    public float offsetY;
    public boolean enabled;

    public LayoutParams(DensityContext density, String layoutSpec, int flags) {
        List<String> parts;
        // Bit 2 of flags forces an empty spec, so the constructor returns early and offsetX,
        // offsetY and enabled keep 0, 0 and false.
        String spec = (flags & 2) != 0 ? "" : layoutSpec;

        if (spec.length() <= 0) {
            return;
        }

        // A non-empty spec needs at least four numeric tokens, or get or parseFloat throws.
        parts = StringUtils.split(spec, new String[]{" "});
        offsetX = AppUtils.dpToPx3(density, Float.parseFloat(parts.get(0)));
        offsetY = AppUtils.dpToPx3(density, Float.parseFloat(parts.get(1)));
        AppUtils.dpToPx3(density, Float.parseFloat(parts.get(2)));
        AppUtils.dpToPx3(density, Float.parseFloat(parts.get(3)));
        if (parts.size() > 4) {
            // Only a fifth token parsing to exactly 1 sets enabled, so "4 8 0 0 2" leaves it
            // false.
            enabled = Integer.parseInt(parts.get(4)) == 1;
        }
    }
}
