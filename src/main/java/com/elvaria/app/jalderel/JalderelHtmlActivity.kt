package com.elvaria.app.jalderel

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File

/** HTML / 网址预览：extras "url"，或 "htmlPath"（缓存里的 HTML）加 "baseUrl"、"title"。 */
class JalderelHtmlActivity : Activity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.takeIf { it.isNotBlank() }?.let { title = it }
        webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        setContentView(webView)
        val htmlPath = intent.getStringExtra("htmlPath").orEmpty()
        if (htmlPath.isNotBlank()) {
            val html = runCatching { File(htmlPath).readText() }.getOrDefault("")
            val baseUrl = intent.getStringExtra("baseUrl")?.takeIf { it.isNotBlank() }
            webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
        } else {
            webView.loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
