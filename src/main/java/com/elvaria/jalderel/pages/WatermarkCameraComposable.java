/*
 * Recomposition callback for the watermark camera preview. It keeps two flags, a float, a
 * CameraHolder, a label, a content lambda and an int, and on each (Composer, Integer) call passes
 * them unchanged to showLivePreview when variant is 0, or to livePreviewContent for any other
 * variant.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** ZhujWatermarkCamera 的 (Composer, Int) 重组回调，按 variant 分派 */
public final class WatermarkCameraComposable implements Function2 {
    public final int variant;
    public final boolean showWatermark;
    public final boolean enabled;
    public final float opacity;
    public final CameraHolder holder;
    public final String label;
    public final Function0 content;
    public final int level;
    /**
     * All values are final and set only here, so recomposing through this object reuses the same
     * settings each time; different settings need a new instance.
     */
    public WatermarkCameraComposable(boolean showWatermark, boolean enabled, float opacity, CameraHolder holder, String label, Function0 content, int level, int variant) { this.variant = variant; this.showWatermark = showWatermark; this.enabled = enabled; this.opacity = opacity; this.holder = holder; this.label = label; this.content = content; this.level = level; }
    @Override public Object invoke(Object p0, Object p1) {
        switch (variant) {
            default: return  ZhujWatermarkCameraKt.livePreviewContent(showWatermark,enabled,opacity,holder,label,content,level,(Composer)p0,(Integer)p1);
            case 0: return  ZhujWatermarkCameraKt.showLivePreview(showWatermark,enabled,opacity,holder,label,content,level,(Composer)p0,(Integer)p1);
        }
        }
}
