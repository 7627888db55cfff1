// Stand-in for the UI framework's core PageData: the page's raw data, its "param" object and the host platform.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class PageData(val rawPageData: JSONObject) {
    val params: JSONObject get() = rawPageData.optJSONObject("param") ?: JSONObject()
    val platform: String get() = rawPageData.optString("platform")
    val isIOS: Boolean get() = platform == "iOS"
    val isOhOs: Boolean get() = platform == "ohos"
    val isAndroid: Boolean get() = platform == "android"
}
