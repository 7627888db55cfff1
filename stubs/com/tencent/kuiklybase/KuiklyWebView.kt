// Stand-in for the framework add-on's page-side web view (com.tencent.kuiklybase.KuiklyWebView and its attr/event), shown by the render view exported as "KRWebView".
package com.tencent.kuiklybase

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.Event

class KuiklyWebView : DeclarativeBaseView<KuiklyWebViewAttr, KuiklyWebViewEvent>() {
    override fun viewName(): String = "KRWebView"

    override fun createAttr(): KuiklyWebViewAttr = KuiklyWebViewAttr()

    override fun createEvent(): KuiklyWebViewEvent = KuiklyWebViewEvent()
}

class KuiklyWebViewAttr : Attr() {
    fun htmlContent(html: String) = with("htmlContent", html)

    fun javaScriptEnabled(enabled: Boolean) = with("javaScriptEnabled", enabled)

    fun domStorageEnabled(enabled: Boolean) = with("domStorageEnabled", enabled)
}

class KuiklyWebViewEvent : Event()
