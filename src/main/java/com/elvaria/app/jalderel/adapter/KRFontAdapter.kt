/*
 * Supplies font settings to the render framework: no custom typefaces, unscaled font sizes, and
 * optionally display metrics rebuilt so the host's width equals 375 density units. bind must be
 * called with a host activity for the width to come from its container; otherwise system screen
 * metrics are used.
 */
package com.elvaria.app.jalderel.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import com.elvaria.app.R
import java.lang.ref.WeakReference
import com.tencent.kuikly.core.render.android.adapter.IKRFontAdapter
import com.tencent.kuikly.core.views.FontStyle

/**
 * 字体 Adapter
 *
 */
object KRFontAdapter : IKRFontAdapter {

    private var hostRef: WeakReference<Activity>? = null
    private fun hostWidthPx(): Int {
        val activity = hostRef?.get() ?: return 0
        val container = activity.findViewById<View>(R.id.hr_container)
        // Uses the container's width only once layout has given it a positive width, and falls
        // back to the activity's screen width; returns 0 when no host is bound or the host was
        // collected.
        if (container != null && container.width > 0) return container.width
        return activity.resources.displayMetrics.widthPixels
    }

    fun bind(host: Activity) { hostRef = WeakReference(host) }
    /**
     *  这里返回 null（使用默认 typeface）。
     */
    override fun getTypeface(fontFamily: String, fontStyle: FontStyle?, result: Function1<Any?, Unit>) {
        getTypeface(fontFamily, result)
    }

    /** 两参数版本：同样回调 null，使用默认字体。*/
    override fun getTypeface(fontFamily: String, result: Function1<Any?, Unit>) {
        result(null)
    }

    /** 原样返回字号，不做缩放。*/
    override fun scaleFontSize(fontSize: Float): Float = fontSize

    /** 仅当 useActualScreenWidth 为 true 时，返回以 375 设计宽换算出的 DisplayMetrics；否则返回 null。*/
    override fun getDisplayMetrics(useActualScreenWidth: Boolean?): DisplayMetrics? {
        if (useActualScreenWidth != true) return null

        val systemMetrics = Resources.getSystem().displayMetrics
        // 以宿主内容宽度为设计宽；取不到宿主宽度时退回系统屏宽。
        val hostWidth = hostWidthPx().takeIf { it > 0 } ?: systemMetrics.widthPixels
        // For example, a 1080 px host gives density 1080 / 375 = 2.88, and densityDpi 460 after
        // truncating 2.88 × 160; the height stays the system value.
        val idealScale = hostWidth / DESIGN_WIDTH_DP
        val dm = DisplayMetrics()
        dm.density = idealScale
        dm.scaledDensity = idealScale
        dm.densityDpi = (idealScale * DisplayMetrics.DENSITY_DEFAULT).toInt()
        dm.widthPixels = hostWidth
        dm.heightPixels = systemMetrics.heightPixels
        return dm
    }

    private const val DESIGN_WIDTH_DP = 375f
}
