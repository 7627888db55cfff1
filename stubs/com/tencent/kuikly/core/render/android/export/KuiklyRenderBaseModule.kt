// Stand-in for the UI framework's render-side module base (com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule) that host modules extend.
package com.tencent.kuikly.core.render.android.export

import android.app.Activity
import android.content.Context

typealias KuiklyRenderCallback = (result: Any?) -> Unit

open class KuiklyRenderBaseModule {
    var context: Context? = null

    val activity: Activity? get() = context as? Activity

    /** Answers a page-side call; a result for [callback] may be a Map, a JSON object or text. */
    open fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? = null

    open fun onDestroy() {}
}
