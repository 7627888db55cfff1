/*
 * Recomposition callback for the feature guide's spotlight holes. It keeps a hole's width, height,
 * GuideHole shape, content lambda, padding, spacing, elevation flag, index and count. On each
 * (Composer, Integer) call it forwards them unchanged to one of three FeatureGuideKt functions:
 * variant 1 selects recomposeSpotlightHoleA, 0 selects recomposeSpotlightHoleB, and any other
 * value selects recomposeSpotlightHoleC.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import guide.GuideHole;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** FeatureGuide 聚光孔的 (Composer, Int) 重组回调，按 variant 分派 */
public final class FloatCardComposable implements Function2 {
    public final int variant;
    public final float width;
    public final float height;
    public final GuideHole shape;
    public final Function0 content;
    public final float padding;
    public final float spacing;
    public final boolean elevated;
    public final int index;
    public final int count;
    public FloatCardComposable(float width, float height, GuideHole shape, Function0 content, float padding, float spacing, boolean elevated, int index, int count, int variant) { this.variant = variant; this.width = width; this.height = height; this.shape = shape; this.content = content; this.padding = padding; this.spacing = spacing; this.elevated = elevated; this.index = index; this.count = count; }
    /**
     * p0 must be a Composer and p1 an Integer; otherwise a cast throws ClassCastException before
     * any of the three functions runs.
     */
    @Override public Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 1: return  FeatureGuideKt.recomposeSpotlightHoleA(width,height,shape,content,padding,spacing,elevated,index,count,(Composer)p0,(Integer)p1);
            default: return  FeatureGuideKt.recomposeSpotlightHoleC(width,height,shape,content,padding,spacing,elevated,index,count,(Composer)p0,(Integer)p1);
            case 0: return  FeatureGuideKt.recomposeSpotlightHoleB(width,height,shape,content,padding,spacing,elevated,index,count,(Composer)p0,(Integer)p1);
        }
        }
}
