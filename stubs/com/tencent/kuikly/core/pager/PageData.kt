// Stand-in for the UI framework's core PageData: the page's raw data, its "param" object, the host platform
// and the root view's size, status bar and safe area in dp (sent by the render side).
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.base.EdgeInsets
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class PageData(val rawPageData: JSONObject) {
    val params: JSONObject get() = rawPageData.optJSONObject("param") ?: JSONObject()
    val platform: String get() = rawPageData.optString("platform")
    val isIOS: Boolean get() = platform == "iOS"
    val isOhOs: Boolean get() = platform == "ohos"

    var pageViewWidth: Float = 0f
        private set
    var pageViewHeight: Float = 0f
        private set
    var statusBarHeight: Float = 0f
        private set
    var safeAreaInsets: EdgeInsets = EdgeInsets(0f, 0f, 0f, 0f)
        private set

    init {
        updateRootViewSize(rawPageData)
    }

    /** Takes pageViewWidth, pageViewHeight, statusBarHeight and safeAreaInsets {top, left, bottom, right} from [data]. */
    internal fun updateRootViewSize(data: JSONObject) {
        pageViewWidth = data.optFloat("pageViewWidth")
        pageViewHeight = data.optFloat("pageViewHeight")
        statusBarHeight = data.optFloat("statusBarHeight")
        val insets = data.optJSONObject("safeAreaInsets") ?: JSONObject()
        safeAreaInsets = EdgeInsets(insets.optFloat("top"), insets.optFloat("left"), insets.optFloat("bottom"), insets.optFloat("right"))
    }

    private fun JSONObject.optFloat(key: String): Float = (opt(key) as? Number)?.toFloat() ?: 0f
}
