/*
 * Returns size scaled by the current pager's font module when that pager enables font scaling and
 * getPageData().n is at least 3, and returns size unchanged otherwise.
 */
package app.support;

import com.tencent.kuikly.core.manager.PagerManager;
import com.tencent.kuikly.core.module.FontModule;

import pager.Pager;

public final class FontScaler {
    public static float scaleFont(float size) {
        Pager originviews = PagerManager.INSTANCE.getCurrentPager();
        return originviews.scaleFontSizeEnable() && originviews.getPageData().n >= 3 ? ((FontModule) originviews.acquireModule("KRFontModule")).scaleFontSize(size) : size;
    }
}
