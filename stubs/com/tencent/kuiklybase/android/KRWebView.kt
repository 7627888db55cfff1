// Stand-in for the framework add-on's render-side web view (com.tencent.kuiklybase.android.KRWebView): an Android WebView taking the page's props.
package com.tencent.kuiklybase.android

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

open class KRWebView(context: Context) : WebView(context), IKuiklyRenderViewExport {
    @SuppressLint("SetJavaScriptEnabled")
    override fun setProp(propKey: String, propValue: Any): Boolean {
        when (propKey) {
            "htmlContent" -> loadDataWithBaseURL(null, propValue as String, "text/html", "utf-8", null)
            "javaScriptEnabled" -> settings.javaScriptEnabled = propValue as Boolean
            "domStorageEnabled" -> settings.domStorageEnabled = propValue as Boolean
            else -> return false
        }
        return true
    }
}

/** The add-on's script bridge object; nothing in the stand-in's web view calls it. */
class KRWebViewJSBridge {
    companion object {
        fun create(): KRWebViewJSBridge = KRWebViewJSBridge()
    }
}
